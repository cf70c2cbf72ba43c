/*
 * Runs the browser panel's "get" operation through BrowserPanel.goAction when the action fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GetActionListener implements ActionListener
{
	@Override
	public void actionPerformed(ActionEvent e)
	{
		BrowserPanel.goAction("get");
	}
}
