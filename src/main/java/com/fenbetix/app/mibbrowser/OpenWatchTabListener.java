/*
 * Opens the watch tab through ActionHelper on every action event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenWatchTabListener implements ActionListener {
	public void actionPerformed(ActionEvent ae) {
		ActionHelper.openWatchTab();
	}
}
