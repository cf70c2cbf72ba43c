package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Go button handler that only forwards to the bookmarks dialog.
 */
class BookmarkGoListener implements ActionListener {
	final BookmarksDialog dialog;

	BookmarkGoListener(BookmarksDialog dialog) {
		// Kept so that every press acts on the same dialog.
		this.dialog = dialog;
	}

	/**
	 * Invoked when User clicks a button or presses Return on the menu item.
	 * <P>
	 * Calls the BookmarksDialog.goOperation method.
	 *
	 * @param e The ActionEvent triggered.
	 *
	 * @see BookmarksDialog#goOperation
	 */
	public void actionPerformed(ActionEvent e) {
		// Delegates to the dialog's go operation.
		BookmarksDialog.callGoOperation(dialog);
	}
}
