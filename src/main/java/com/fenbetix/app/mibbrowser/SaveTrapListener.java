package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Traps menu "Save Trap...": stores the trap in the sender's form under a name.
 */
class SaveTrapListener implements ActionListener {
	final TrapSender sender;

	/**
	 * The sender must be non-null, because every click calls its saveTrap.
	 */
	SaveTrapListener(TrapSender sender) {
		this.sender = sender;
	}

	public void actionPerformed(ActionEvent e) {
		sender.saveTrap();
	}
}
