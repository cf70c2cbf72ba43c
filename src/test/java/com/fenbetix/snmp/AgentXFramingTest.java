package com.fenbetix.snmp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.fenbetix.snmp.agent.agentx.PingPdu;

public class AgentXFramingTest {

	/** A PDU is cut from the stream only once all of it has arrived. */
	@Test
	public void pduLengthNeedsTheWholePdu() {
		byte[] ping = new PingPdu().getBytes();
		byte[] two = new byte[ping.length * 2];
		System.arraycopy(ping, 0, two, 0, ping.length);
		System.arraycopy(ping, 0, two, ping.length, ping.length);
		// For two PDUs back to back, only the length of the first is returned.
		assertEquals(ping.length, AgentXConnection.pduLength(two, two.length));
		// 19 bytes is short of the 20-byte header, so nothing can be cut yet.
		assertEquals(0, AgentXConnection.pduLength(two, 19));
		ping[19] = 8; // payload of 8 bytes announced, none there
		// 0 means "wait for more": the header is complete but the announced payload is missing.
		assertEquals(0, AgentXConnection.pduLength(ping, ping.length));
	}
}
