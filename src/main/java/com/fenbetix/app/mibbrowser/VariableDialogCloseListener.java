/*
 * Disposes its VariableDialog as soon as the user starts closing that dialog's window.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class VariableDialogCloseListener extends WindowAdapter {
	final VariableDialog dialog;


	VariableDialogCloseListener(VariableDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.dispose();
	}
}
