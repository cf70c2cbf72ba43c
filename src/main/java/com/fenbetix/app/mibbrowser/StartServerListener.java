package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts the background server on this machine.
 */
final class StartServerListener implements ActionListener
{
	public void actionPerformed(ActionEvent event)
	{
		// There is no try/catch here, so a failure propagates to the event thread.
		ActionHelper.startLocalServer();
	}
}
