package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Enables the edit and go buttons only when at most one bookmark is selected.
 */
class BookmarkTableMouseListener extends MouseAdapter
{
	/**
	 * The dialog whose table and buttons this listener reads and toggles; it is set once, when the
	 * listener is created.
	 */
	final BookmarksDialog owner;

	BookmarkTableMouseListener(BookmarksDialog bookmarksdialog)
	{
		owner = bookmarksdialog;
	}

	public void mousePressed(MouseEvent mouseevent)
	{
        // Edit and Go act on a single bookmark, so they are disabled when more than one row is
        // selected; zero or one row enables them.
        if(owner._bookmarksTable.getSelectedRowCount() > 1)
		{
            owner._editBtn.setEnabled(false);
            owner._goBtn.setEnabled(false);
            return;
		}
        owner._editBtn.setEnabled(true);
        owner._goBtn.setEnabled(true);
	}
}
