/*
 * Removes the rows selected in the trap sender's table from its table model, then notifies
 * listeners that the data changed.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveRowsAction implements ActionListener
{
	final TrapSender owner;

	RemoveRowsAction(TrapSender trapsender){owner = trapsender;}

	public void actionPerformed(ActionEvent actionevent)
	{
		// getSelectedRows returns ascending indices, e.g. {1,3} removes row 1 and then the old row
		// 3, which is now at index 2.
		int selectedRows[] = TrapSender.getTable(owner).getSelectedRows();
		int i = 0;
		// each removal shifts the later rows up by one
		for(int count = selectedRows.length; i < count; i++)
			TrapSender.getTableModel(owner).removeRow(selectedRows[i] - i);

		TrapSender.getTableModel(owner).fireTableDataChanged();
	}
}
