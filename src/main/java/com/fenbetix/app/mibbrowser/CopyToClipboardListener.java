/*
 * Copies the whole text of a text component, not just the selection, to the system clipboard as a
 * plain string when an action fires. A null owner means no clipboard-ownership callback is made.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.JTextComponent;

class CopyToClipboardListener implements ActionListener{
	final JTextComponent owner;
	CopyToClipboardListener(JTextComponent x) {
		owner = x;
	}

	public void actionPerformed(ActionEvent e) {
		StringSelection ss = new StringSelection(owner.getText());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
	}

}
