package com.fenbetix.snmp.agent.agentx;

import java.nio.ByteBuffer;

/**
 * Close PDU with its reason (RFC 2741 6.2.2: 1 other, 2 parseError, 3 protocolError,
 * 4 timeouts, 5 shutdown, 6 byManager).
 */
public class ClosePdu extends AgentXPdu
{
	short _reason = 1;

	public ClosePdu()
	{
		super(CLOSE);
	}

	public short getReason()
	{
		return _reason;
	}

	public void setReason(short reason)
	{
		_reason = reason;
	}

	void encodePayload(ByteBuffer out)
	{
		// One reason byte, then three zero bytes, so this payload is always 4 bytes long.
		out.put((byte) _reason).put((byte) 0).putShort((short) 0);
	}

	void decodePayload(ByteBuffer in)
	{
		// Read unsigned, so a reason byte above 127 stays positive.
		_reason = (short) (in.get() & 0xFF);
		in.get();
		in.getShort();
	}
}
