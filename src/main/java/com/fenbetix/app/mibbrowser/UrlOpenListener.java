/*
 * Opens the refresh controller's reference field text in the system browser when the action fires.
 * Any failure is only printed, not shown to the user.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.bounce.util.BrowserLauncher;

class UrlOpenListener implements ActionListener {
	final RefreshController this$0;

	UrlOpenListener(RefreshController refreshcontroller)
	{
		this$0 = refreshcontroller;
	}

	public void actionPerformed(ActionEvent e)
	{
		try {
			BrowserLauncher.openURL(this$0.referenceField.getText());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
