/*
 * Action listener that copies a fixed help page address string to the system clipboard as a
 * StringSelection.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpLinkListener implements ActionListener
{
	final HelpAction action;

	HelpLinkListener(HelpAction helpaction)
	{
		action = helpaction;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		StringSelection stringselection = new StringSelection("http://mibbrowser.example/browser/help.shtml");
		// A null owner means no callback runs when another application later replaces the
		// clipboard contents.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringselection, null);
	}
}
