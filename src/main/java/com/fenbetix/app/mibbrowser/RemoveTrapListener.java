package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Traps menu "Remove Traps...": opens the list of saved traps to remove some.
 */
class RemoveTrapListener implements ActionListener {
	final TrapSender sender;

	RemoveTrapListener(TrapSender sender) {
		this.sender = sender;
	}

	/**
	 * All dialog work is in showRemoveDialog. This only forwards the menu click.
	 */
	public void actionPerformed(ActionEvent e) {
		sender.showRemoveDialog();
	}
}
