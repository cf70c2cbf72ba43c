package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that clears the cache through ActionHelper.
 */
final class ClearCacheListener implements ActionListener
{
	public void actionPerformed(ActionEvent actionevent)
	{
		ActionHelper.clearCache();
	}

	ClearCacheListener()
	{
	}

}
