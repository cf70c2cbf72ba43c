/*
 * Parses raw TL1-style text into typed messages and checks their fields. A completion response is
 * parsed, and setting a new CTAG rewrites the tag inside its raw text. One input holding an alarm
 * and then an acknowledgement yields two messages in order.
 */
package com.fenbetix.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RawMessageParserTest {

	@Test
	public void parsesAResponseAndRebuildsItWithANewCtag() throws Exception {
		String raw = "   NE-1 25-06-05 10:11:12\r\nM  100 COMPLD\r\n   \"SLOT-1:PST=IS-NR\"\r\n;";
		// Leading blank lines are skipped; the stored raw message starts at the header.
		Message[] msgs = MessageParser.parse("\r\n\n" + raw);
		assertEquals(1, msgs.length);
		CompletionMessage m = (CompletionMessage) msgs[0];
		assertEquals(MessageTypeIds.RESPONSE, m.getType());
		assertEquals("NE-1", m.getSID());
		assertEquals("100", m.getCTAG());
		assertEquals("COMPLD", m.getCompletionCode());
		assertEquals(raw, m.getRawMsg());
		m.setCTAG("7");
		// Only the tag between "M" and "COMPLD" changes, and the spacing around it is kept.
		assertEquals("   NE-1 25-06-05 10:11:12\r\nM  7 COMPLD\r\n   \"SLOT-1:PST=IS-NR\"\r\n;", m.getRawMsg());
	}

	@Test
	public void parsesAnAlarmFollowedByAnAcknowledgement() throws Exception {
		// The SID "NE 1" contains a space, "**" marks a major alarm, and the text after ";" is a
		// separate acknowledgement ending in "<".
		Message[] msgs = MessageParser.parse("   NE 1 25-06-05 10:11:12\n** 17 REPT ALM T1\n   \"FAC-1:MJ,LOS\"\n;\nIP 5\n<");
		assertEquals(2, msgs.length);
		AlarmMessage a = (AlarmMessage) msgs[0];
		assertEquals("NE 1", a.getSID());
		assertEquals(MessageTypes.MAJOR, a.getAlarmCode());
		assertEquals("17", a.getATAG());
		assertEquals("REPT", a.getVerb());
		assertArrayEquals(new String[] {"ALM", "T1"}, a.getModifiers());
		AckMessage ack = (AckMessage) msgs[1];
		assertEquals(MessageTypeIds.ACK, ack.getType());
		// The acknowledgement "IP 5" gives code IP and CTAG "5".
		assertEquals(ResultCodes.IP, ack.getAckCode());
		assertEquals("5", ack.getCTAG());
	}
}
