/*
 * Opens the unload MIBs dialog over the main frame; any exception while building or showing it is
 * logged rather than passed back to the event thread.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenUnloadMibsListener implements ActionListener {

	public void actionPerformed(ActionEvent e) {

		try {
			UnloadMibsDialog dialog = new UnloadMibsDialog(MainFrame.getFrame());
			dialog.setVisible(true);
		} catch (Exception ex) {
			Logger2.error(ex);
		}

	}
}
