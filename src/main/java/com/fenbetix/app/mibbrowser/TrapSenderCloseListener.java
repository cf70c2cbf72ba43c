package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapSenderCloseListener implements ActionListener {
	final TrapSender sender;

	TrapSenderCloseListener(TrapSender sender) {
		this.sender = sender;
	}

	/**
	 * Invoked when user clicks the close button.
	 * <P>
	 * Close the trap sender dialog window.
	 * 
	 * @param e
	 *            The ActionEvent triggered.
	 */
	public void actionPerformed(ActionEvent e) {
		// Closes the shared static dialog, not one tied to this listener's sender.
		TrapSender._trapSenderDlg.dispose();
	}
}
