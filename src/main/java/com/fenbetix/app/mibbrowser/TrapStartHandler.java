/*
 * Message handler for the trap receiver's start status. For message type 4, a Byte payload of 0
 * marks the receiver running in the UI. Any other payload shows a cannot-start error naming the
 * configured default trap port, then marks the receiver stopped.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.server.MessageHandler;

final class TrapStartHandler implements MessageHandler
{
	public int handleMsg(byte byte0, int i, Object obj)
	{
		if (byte0 == 4)
		{
			byte byte1 = ((Byte)obj).byteValue();
			if (byte1 == 0)
			{
				TrapReceiver.setRunningUi();
			}
			else
			{
				TrapReceiver.cantStartTrapReceiverError(ServerTrapReceiver.getParentWindow(), MainFrame.getConfig().getDefaultTrapPort());
				ServerTrapReceiver.setRunning(false);
				TrapReceiver.setStoppedUi();
			}
		}
		// Returns 0 for every message, whether handled or not.
		return 0;
	}

	public void handleException(Exception exception)
	{
	}

	TrapStartHandler()
	{
	}
}
