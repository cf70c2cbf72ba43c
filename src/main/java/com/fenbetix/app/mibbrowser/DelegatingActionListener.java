/*
 * Sends every action event, whatever its source, to the bookmarks dialog's edit-item handler
 * through its static helper.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener{
	final BookmarksDialog dialog;
	DelegatingActionListener(BookmarksDialog dlg) {
		dialog = dlg;
	}

	public void actionPerformed(ActionEvent e) {
		BookmarksDialog.callEditItem(dialog);
	}

}
