package com.fenbetix.snmp;

import com.fenbetix.net.server.Packet;
import com.fenbetix.net.server.TransportLayer;
import com.fenbetix.snmp.agent.agentx.AgentXPdu;
import com.fenbetix.threadpool.ThreadPool;
import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.text.ParseException;
import java.util.Vector;

/**
 * Reader thread of a subagent's connection to its master agent. It cuts the byte stream into
 * PDUs and hands each to a ReceivedPduTask on a thread pool: responses go to the waiting
 * session, requests to the request handler.
 */
class AgentXConnection extends Thread
{
	/**
	 * It is created on first use by getPool and shared by every connection.
	 */
	static ThreadPool _pool;

	AgentXSubagentSession _session;
	TransportLayer _transportLayer;
	AgentXRequestListener _agentxSnmpHandler;
	/** the subtrees the session registered; requests are answered only inside them */
	Vector _registerSubtrees;
	volatile boolean _active = true;

	AgentXConnection(AgentXSubagentSession session, TransportLayer transportLayer, AgentXRequestListener listener)
	{
		super("AgentX Connection");
		setDaemon(true);
		_session = session;
		_transportLayer = transportLayer;
		_agentxSnmpHandler = listener;
		_registerSubtrees = session._registerSubtrees;
	}

	static AgentXPdu parsePDU(byte[] data) throws ParseException
	{
		return AgentXPdu.parse(data);
	}

	void write(AgentXPdu pdu) throws IOException
	{
		_session.write(pdu);
	}

	/**
	 * Inactive stops the reader and closes the session without unregistering.
	 */
	void setActive(boolean active)
	{
		_active = active;
		if (!active)
			_session.closeSession(false);
	}

	static synchronized ThreadPool getPool()
	{
		if (_pool == null)
			_pool = new ThreadPool("AgentX Thread", 10);
		return _pool;
	}

	/**
	 * The length of the first whole PDU in buf[0..length), or 0 when it is not all there yet.
	 */
	static int pduLength(byte[] buf, int length)
	{
		if (length < AgentXPdu.HEADER_LENGTH)
			return 0;
		// Bit 0x10 of the flags byte at offset 2 is the network byte order flag. When it is clear,
		// the payload length at offsets 16..19 is little-endian.
		boolean networkOrder = (buf[2] & 0x10) != 0;
		// The length is a long so that a value with the top bit set stays positive. E.g. 00 00 00
		// 14 in network order gives HEADER_LENGTH + 20.
		long payload = 0;
		for (int i = 0; i < 4; i++)
		{
			int b = buf[networkOrder ? 16 + i : 19 - i] & 0xFF;
			payload = (payload << 8) | b;
		}
		long total = AgentXPdu.HEADER_LENGTH + payload;
		// A PDU longer than what is buffered gives 0, so the caller waits for more bytes.
		return total <= length ? (int) total : 0;
	}

	public void run()
	{
		byte[] pending = new byte[0];
		Packet packet = new Packet();
		while (_active)
		{
			int n;
			try
			{
				n = _transportLayer.receive(packet);
			}
			catch (InterruptedIOException e)
			{
				// After a timeout the loop checks _active again before the next read.
				continue; // read timeout
			}
			catch (IOException e)
			{
				if (_active)
					Logger2.debug("AgentX connection ended: " + e);
				break;
			}
			// The bytes of an incomplete PDU left from the previous read are put in front of the
			// new data.
			byte[] buf = new byte[pending.length + n];
			System.arraycopy(pending, 0, buf, 0, pending.length);
			System.arraycopy(packet.getData(), 0, buf, pending.length, n);
			int offset = 0;
			int length;
			while ((length = pduLength(trim(buf, offset), buf.length - offset)) > 0)
			{
				byte[] pdu = new byte[length];
				System.arraycopy(buf, offset, pdu, 0, length);
				offset += length;
				try
				{
					// Handling goes to the shared pool, so the reader can go on cutting PDUs.
					getPool().execute(new ReceivedPduTask(this, new Packet(pdu, length)));
				}
				catch (InterruptedException e)
				{
					Logger2.error(e);
				}
			}
			pending = trim(buf, offset);
		}
		// The session is closed without unregistering, the same way setActive(false) does it.
		if (_session.isActive())
			_session.closeSession(false);
	}

	private static byte[] trim(byte[] buf, int offset)
	{
		if (offset == 0)
			return buf;
		byte[] b = new byte[buf.length - offset];
		System.arraycopy(buf, offset, b, 0, b.length);
		return b;
	}
}
