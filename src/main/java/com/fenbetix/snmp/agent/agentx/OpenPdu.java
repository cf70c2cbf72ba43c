/*
 * Writes and reads the Open payload: a timeout byte followed by three zero bytes, then the id as
 * an OID with include false, then the description as an octet string; decodePayload reads the same
 * fields in the same order.
 */
package com.fenbetix.snmp.agent.agentx;

import java.nio.ByteBuffer;

/**
 * Open PDU: the subagent's timeout (seconds, 0 for the master's default), its id and a
 * description.
 */
public class OpenPdu extends AgentXPdu
{
	int _timeout;
	Subtree _id = new Subtree();
	String _description = "";

	public OpenPdu()
	{
		super(OPEN);
	}

	public int getTimeout()
	{
		return _timeout;
	}

	public void setTimeout(int timeout)
	{
		_timeout = timeout;
	}

	public void setOID(Subtree id)
	{
		_id = id;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	void encodePayload(ByteBuffer out)
	{
		// Only the low 8 bits of the timeout are sent, so a timeout of 300 goes out as 44.
		out.put((byte) _timeout).put((byte) 0).putShort((short) 0);
		putOid(out, _id.getValue(), false);
		putOctetString(out, _description.getBytes());
	}

	void decodePayload(ByteBuffer in)
	{
		// The mask reads the byte as unsigned, so a byte of 200 stays 200 rather than -56.
		_timeout = in.get() & 0xFF;
		in.get();
		in.getShort();
		_id = new Subtree(getOid(in, null), false);
		_description = new String(getOctetString(in));
	}
}
