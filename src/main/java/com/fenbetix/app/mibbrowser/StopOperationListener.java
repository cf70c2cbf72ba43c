/*
 * Stops the result table's running operation on each action, logging any exception instead of
 * letting it reach the Swing event thread.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopOperationListener implements ActionListener
{
	public void actionPerformed(ActionEvent actionevent)
	{
		try
		{
			BrowserPanel.stopResultTableOperation();
		}
		catch (Exception exception)
		{
			Logger2.error(exception.getMessage(),exception);
		}
	}
}
