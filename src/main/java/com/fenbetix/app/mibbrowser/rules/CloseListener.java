/*
 * Disposes the dialog it was built with; nothing is asked or saved first.
 */
package com.fenbetix.app.mibbrowser.rules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the Manage Rules dialog.
 */
class CloseListener implements ActionListener {
	final RulesDialog dialog;

	CloseListener(RulesDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
