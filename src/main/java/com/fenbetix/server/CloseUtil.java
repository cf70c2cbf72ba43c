package com.fenbetix.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Closes sockets and streams, ignoring null and any error on closing.
 */
public final class CloseUtil
{
	/**
	 * Only static helpers, so no instances are made.
	 */
	private CloseUtil()
	{
	}

	public static void safeClose(Socket socket)
	{
		if (socket == null)
		{
			return;
		}
		try
		{
			// Close errors are swallowed so that cleanup in finally blocks cannot throw.
			socket.close();
		}
		catch (IOException e)
		{
		}
	}

	public static void safeClose(OutputStream out)
	{
		if (out == null)
		{
			return;
		}
		try
		{
			out.close();
		}
		catch (IOException e)
		{
		}
	}
}
