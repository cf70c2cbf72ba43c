package com.fenbetix.server;

import com.fenbetix.util.Logger2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * One browser connected to the server. Its thread reads the client's messages by type and hands
 * them to the dispatcher; send writes messages to the client.
 */
public class ClientSession implements Runnable
{
	private final MonitorDispatcher _dispatcher;

	private final int _id;

	private final Socket _socket;

	private final DataInputStream _in;

	private final DataOutputStream _out;

	ClientSession(MonitorDispatcher dispatcher, int id, Socket socket) throws IOException
	{
		_dispatcher = dispatcher;
		_id = id;
		_socket = socket;
		// Both streams are buffered, so every send must flush or the client receives nothing.
		_in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		_out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}

	int getSessionId()
	{
		return _id;
	}

	/**
	 * Writes one message and flushes it.
	 */
	public synchronized void send(Message message) throws IOException
	{
		message.marshall(_out);
		_out.flush();
	}

	/**
	 * Writes a reply made of a type and one status byte.
	 */
	synchronized void send(byte type, byte status) throws IOException
	{
		_out.writeByte(type);
		_out.writeByte(status);
		_out.flush();
	}

	public void run()
	{
		try
		{
			while (true)
			{
				byte type = _in.readByte();
				// The content is null for types without a body, for unknown types, and when the
				// shown unmarshall methods fail.
				_dispatcher.handleMsg(this, type, read(type, _in));
			}
		}
		catch (IOException e)
		{
			// A client closing the connection ends the loop here through EOFException.
			Logger2.info("Client " + _id + " disconnected: " + e);
		}
		finally
		{
			// Runs however reading ends. The client is then no longer a trap client, and the trap
			// receiver closes if it was the last one.
			_dispatcher.remove(this);
			CloseUtil.safeClose(_socket);
		}
	}

	/**
	 * Unmarshalls the content of a message the client sent, by its type. Types 3, 4 and 17 have
	 * none; nor has an unknown type.
	 */
	static Object read(byte type, DataInputStream in)
	{
		switch (type)
		{
			case 0:
			case 1:
			case 13:
			case 14:
				return WatchProperties.unmarshall(in);
			case 6:
				return TimeSpan.unmarshall(in);
			case 9:
				return WatchRemove.unmarshall(in);
			case 10:
				return WatchRetrieve.unmarshall(in);
			case 16:
				return TrapdConfig.unmarshall(in);
			case 18:
				return ReloadConfig.unmarshall(in);
			case 19:
			case 20:
				return RuleUpdate.unmarshall(in);
			case 21:
				return RuleRemove.unmarshall(in);
			case 22:
				return RuleRetrieve.unmarshall(in);
			case 28:
			case 31:
				return ExpressionUpdate.unmarshall(in);
			case 29:
				return ExpressionRemove.unmarshall(in);
			case 30:
				return ExpressionRetrieve.unmarshall(in);
			case 36:
				return PollRemove.unmarshall(in);
			case 37:
				return PollRetrieve.unmarshall(in);
			case 38:
				return PollUpdate.unmarshall(in);
			default:
				return null;
		}
	}
}
