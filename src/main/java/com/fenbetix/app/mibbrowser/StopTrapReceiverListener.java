/*
 * Forwards every action event to MenuController.stopTrapReceiver, ignoring the event's details.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopTrapReceiverListener implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		MenuController.stopTrapReceiver();
	}
}
