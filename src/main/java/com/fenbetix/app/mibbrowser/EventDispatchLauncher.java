/*
 * Schedules a PingDialogOpener to run later on the Swing event-dispatch thread whenever an action
 * fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class EventDispatchLauncher implements ActionListener
{
	public void actionPerformed(ActionEvent ae)
	{
		SwingUtilities.invokeLater(new PingDialogOpener());
	}
}
