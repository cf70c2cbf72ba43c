/*
 * Opens the help browser and then disposes the dialog. The dispose only runs if openBrowser
 * returns normally.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class OpenBrowserListener implements ActionListener{
	final HelpAction helpAction;
	final JDialog dialog;
	
	OpenBrowserListener( HelpAction ha, JDialog dialog) {
		helpAction = ha;
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		helpAction.openBrowser();
		dialog.dispose();
	}
}
