/*
 * Routes an action event to the browser panel as a "getnext" command.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GetNextActionListener implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		BrowserPanel.goAction("getnext");
	}

}
