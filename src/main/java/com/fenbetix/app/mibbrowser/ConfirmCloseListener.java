/*
 * Closes the bookmark edit dialog on an action, but only when BookmarkEditDialog.callDoBookmark
 * returns true; otherwise the dialog stays open.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmCloseListener implements ActionListener {
	final BookmarkEditDialog owner;

	ConfirmCloseListener(BookmarkEditDialog owner) {
		super();
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent ae) {
		if (BookmarkEditDialog.callDoBookmark(owner)) {
			owner.dispose();
		}
	}
}
