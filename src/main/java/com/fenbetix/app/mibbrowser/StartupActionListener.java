/*
 * When the action fires, queues a new StartupTask on the Swing event thread through invokeLater
 * instead of running it inline.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class StartupActionListener implements ActionListener {
	public void actionPerformed(ActionEvent event) {
		SwingUtilities.invokeLater(new StartupTask());
	}
}
