package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Takes the traps from the background server at the configured server address: the trap receiver
 * is (re)started through the server connection.
 */
final class ConnectServerListener implements ActionListener
{
	public void actionPerformed(ActionEvent event)
	{
		// Set first, so the stop, start and show calls below all run with IS_SERVER already true.
		MibBrowserConfig.IS_SERVER = true;
		// As in MenuController.restartTrapReceiver, a disabled Start item means the receiver runs.
		if (!MenuController.isStartTrapMenuEnabled())
		{
			MenuController.stopTrapReceiver();
		}
		// showTrapReceiver starts the receiver only when it adds the tab.
		if (TrapReceiverPanel.getInstance(MainFrame.getFrame()).getParent() != null)
		{
			TrapReceiverPanel.startTrapReceiver();
		}
		ActionHelper.showTrapReceiver();
	}
}
