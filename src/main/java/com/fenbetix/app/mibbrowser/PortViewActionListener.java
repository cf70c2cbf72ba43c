/*
 * Sends the port-view command held by AddressComboHolder to the browser panel when an action
 * fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PortViewActionListener implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		BrowserPanel.goAction(AddressComboHolder.PORTVIEW);
	}

}
