/*
 * On each action, gets the owning dialog's font selector through OptionsDialog.getFonts and reads
 * its selected index.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontChangeListener implements ActionListener
{
	final OptionsDialog optionsDialog;

	FontChangeListener(OptionsDialog optionsDialog) {
		this.optionsDialog=optionsDialog;
	}

	public void actionPerformed(ActionEvent arg0) 
	{
		OptionsDialog.getFonts(optionsDialog).getSelectedIndex();
	}
}
