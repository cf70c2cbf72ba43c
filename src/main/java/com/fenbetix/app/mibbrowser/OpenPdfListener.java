package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenPdfListener implements ActionListener {
	final HelpAction helpAction;

	OpenPdfListener(HelpAction helpAction) {
		this.helpAction = helpAction;
	}

	/**
	 * Invoked when User clicks a button or presses Return on the menu item.
	 * <P>
	 * Calls the HelpAction.openPDF method to open the PDF file.
	 * 
	 * @param e
	 *            The ActionEvent triggered.
	 */
	public void actionPerformed(ActionEvent e) {
		// The event is not used; any trigger opens the same PDF.
		helpAction.openPDF();
	}
}
