/*
 * Any mouse click on the trap tips window cancels its timer, when it has one, and then disposes
 * the window.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogCloseAdapter extends MouseAdapter {
	final TrapTipsWindow owner;

	DialogCloseAdapter(TrapTipsWindow owner) {
		super();
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e) {
		if (owner.getTimer() != null) {
			owner.getTimer().cancel();
		}
		owner.dispose();
	}
}
