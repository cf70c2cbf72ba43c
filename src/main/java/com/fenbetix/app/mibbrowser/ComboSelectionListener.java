/*
 * Action listener tied to one OptionsDialog; on each action it reads the selected index of that
 * dialog's font-size combo.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectionListener implements ActionListener
{

	public void actionPerformed(ActionEvent actionevent)
	{
		OptionsDialog.getFontSizes(optionsDialog).getSelectedIndex();
	}
    final OptionsDialog optionsDialog;
	ComboSelectionListener(OptionsDialog optionsdialog)
	{
		super();
		optionsDialog = optionsdialog;
	}
}
