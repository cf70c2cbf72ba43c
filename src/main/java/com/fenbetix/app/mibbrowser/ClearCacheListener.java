package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that opens the Bookmark OID dialog through ActionHelper.
 */
final class ClearCacheListener implements ActionListener
{
	public void actionPerformed(ActionEvent actionevent)
	{
		ActionHelper.showBookmarks();
	}

	ClearCacheListener()
	{
	}

}
