/*
 * Table cell editor for the options dialog that accepts an edit only when the text parses as a
 * Java int. For input such as "12a" or "3000000000" it shows an error over the dialog instead.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class IntegerCellEditor extends DefaultCellEditor
{
	final OptionsDialog dialog;

	IntegerCellEditor(OptionsDialog optionsdialog, JTextField jtextfield)
	{
		super(jtextfield);
		dialog = optionsdialog;
	}

	public boolean stopCellEditing()
	{
		String s = (String) getCellEditorValue();
		try
		{
			Integer.parseInt(s);
		}
		catch (NumberFormatException numberformatexception)
		{
			JOptionPane.showMessageDialog(dialog, MibBrowserUtil.getString("Invalid value.\nAn Integer is expected."), "Error", 0);
			// Cancelling restores the previous value, and returning false tells the table that the
			// edit did not stop normally.
			cancelCellEditing();
			return false;
		}
		return super.stopCellEditing();
	}
}
