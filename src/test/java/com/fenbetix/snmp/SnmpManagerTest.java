package com.fenbetix.snmp;

import static org.junit.Assert.*;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.Test;

public class SnmpManagerTest {
	@Test
	public void buildsRequestOidsFromStrings() {
		Oid[] oids = SnmpSession2.toOids(new String[] { ".1.3.6.1.2.1.1.1.0", "1.3.6.1.2.1.2.2.1.10.3" });
		assertEquals(2, oids.length);
		assertEquals(".1.3.6.1.2.1.1.1.0", oids[0].toString());
		assertEquals(".1.3.6.1.2.1.2.2.1.10.3", oids[1].toString());
	}

	@Test
	public void errorStatusStrings() {
		assertEquals("No Such Name", SnmpPdu.getErrorStatusString(2));
		assertEquals("Inconsistent Name", SnmpPdu.getErrorStatusString(18));
		assertEquals("AuthFailed", SnmpPdu.getErrorStatusString(-2));
		assertEquals("General Error", SnmpPdu.getErrorStatusString(19));
	}

	@Test
	public void decoderWaitsForWholeMessage() {
		// a frame handed on too early would reach the null receiver and fail here
		EmbeddedChannel ch = new EmbeddedChannel(new SnmpMessageDecoder(null));
		ch.writeInbound(Unpooled.wrappedBuffer(new byte[] { 0x30, 0x10, 0x02, 0x01, 0x01 }));
		ch.writeInbound(Unpooled.wrappedBuffer(new byte[] { 0x30, (byte) 0x82, 0x01 }));
		assertTrue(ch.isOpen());
	}

	@Test
	public void decoderClosesOnUnusableLength() {
		EmbeddedChannel ch = new EmbeddedChannel(new SnmpMessageDecoder(null));
		ch.writeInbound(Unpooled.wrappedBuffer(new byte[] { 0x30, (byte) 0x85, 1, 1, 1, 1, 1 }));
		assertFalse(ch.isOpen());
	}
}
