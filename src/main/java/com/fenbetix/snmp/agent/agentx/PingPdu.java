package com.fenbetix.snmp.agent.agentx;

import java.nio.ByteBuffer;

/**
 * Ping PDU: asks whether the master agent is alive; only the context is sent.
 */
public class PingPdu extends AgentXPdu
{
	public PingPdu()
	{
		super(PING);
	}

	void encodePayload(ByteBuffer out)
	{
	}

	void decodePayload(ByteBuffer in)
	{
	}
}
