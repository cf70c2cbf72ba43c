/*
 * Table for the poll dialog that displays the given model and reports every cell as not editable.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class PollVariableTable extends JTable 
{
	final PollDialog pollDialog;

	PollVariableTable(PollDialog pollDialog, TableModel model) {
		super(model);
		this.pollDialog=pollDialog;
	}

	public boolean isCellEditable(int i, int j)
	{
		return false;
	}
}
