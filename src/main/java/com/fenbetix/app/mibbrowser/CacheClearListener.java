/*
 * Clears the trap model obtained statically from TrapReceiverPanel when the action fires, logging
 * any exception instead of letting it reach the event dispatcher.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CacheClearListener implements ActionListener
{

	CacheClearListener(TrapReceiverPanel trapreceiverpanel)
	{
		panel = trapreceiverpanel;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		try
		{
            TrapReceiverPanel.getTrapModel().clear();
		}
		catch(Exception exception)
		{
			com.fenbetix.util.Logger2.error(exception);
		}
	}

	final TrapReceiverPanel panel;
}
