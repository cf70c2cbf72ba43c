package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the charset combo of the options dialog. The selection takes effect only when OK
 * saves the dialog, so a change needs no other action here.
 */
class CharsetComboListener implements ActionListener
{
	final OptionsDialog optionsDialog;

	CharsetComboListener(OptionsDialog optionsDialog) {
		this.optionsDialog = optionsDialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		OptionsDialog.getCharset(optionsDialog).getSelectedIndex();
	}
}
