package com.fenbetix.app.mibbrowser;

import com.fenbetix.server.ExpressionRetrieve;
import com.fenbetix.server.MessageHandler;
import com.fenbetix.server.PollRetrieve;
import com.fenbetix.server.RuleRetrieve;
import com.fenbetix.server.TimeSpan;
import com.fenbetix.server.Trap;
import com.fenbetix.server.WatchResults;
import com.fenbetix.server.WatchRetrieve;
import com.fenbetix.server.WatchTableModel;
import com.fenbetix.util.Logger2;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.SocketException;

/**
 * Reads the messages the server sends over a ServerConnection: a type byte, then the content
 * unmarshalled by the class of that type. Each message goes to every listener of the connection;
 * when reading fails, each listener gets the exception (a SocketException at the end of the
 * stream) and the thread ends.
 */
class ServerReaderThread extends Thread
{
	private final ServerConnection _connection;

	private final DataInputStream _in;

	private final String _host;

	ServerReaderThread(ServerConnection connection, DataInputStream in, String host)
	{
		// The host is used only in the thread name and in log messages.
		super("Server reader " + host);
		_connection = connection;
		_in = in;
		_host = host;
	}

	@Override
	public void run()
	{
		try
		{
			while (true)
			{
				// readByte blocks until the server sends; the end of the stream throws
				// EOFException and ends the loop.
				byte type = _in.readByte();
				// An unknown type reads no content and reaches the listeners as null.
				Object value = read(type, _in);
				// A fresh copy is taken for each message, so a handler may add or remove listeners
				// without disturbing this loop.
				Object[] listeners = getListeners();
				// If a handler throws, reading stops as well, and that exception goes to every
				// listener's handleException.
				for (int i = 0; i < listeners.length; i++)
				{
					((MessageHandler) listeners[i]).handleMsg(type, 0, value);
				}
			}
		}
		catch (Exception e)
		{
			Logger2.info("Reading from server " + _host + " ended: " + e);
			// The end of the stream is the server closing the connection, which the listeners
			// take as a SocketException.
			if (e instanceof EOFException)
			{
				e = new SocketException("Connection closed by server " + _host);
			}
			Object[] listeners = getListeners();
			for (int i = 0; i < listeners.length; i++)
			{
				((MessageHandler) listeners[i]).handleException(e);
			}
		}
	}

	private Object[] getListeners()
	{
		// This is the same lock that addListener and removeListener hold.
		synchronized (_connection)
		{
			return _connection._listeners.toArray();
		}
	}

	/**
	 * Unmarshalls the content of a message the server sent, by its type. The reply to type 4 is a
	 * status byte; an unknown type has no content.
	 */
	static Object read(byte type, DataInputStream in) throws IOException
	{
		switch (type)
		{
			case 1:
				return Trap.unmarshall(in);
			case 4:
				return Byte.valueOf(in.readByte());
			case 6:
				return TimeSpan.unmarshall(in);
			case 10:
				return WatchRetrieve.unmarshall(in);
			case 12:
				return WatchTableModel.unmarshall(in);
			case 15:
				return WatchResults.unmarshall(in);
			case 22:
				return RuleRetrieve.unmarshall(in);
			case 30:
				return ExpressionRetrieve.unmarshall(in);
			case 37:
				return PollRetrieve.unmarshall(in);
			default:
				return null;
		}
	}
}
