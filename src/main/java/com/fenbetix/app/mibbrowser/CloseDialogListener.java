/*
 * Action listener that disposes the SuffixDialog given at construction, closing it whenever the
 * bound control fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener
{
	final SuffixDialog dialog;

	CloseDialogListener(SuffixDialog suffixdialog)
	{
		dialog = suffixdialog;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		dialog.dispose();
	}
}
