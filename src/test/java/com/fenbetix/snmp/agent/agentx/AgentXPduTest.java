/*
 * Round-trips AgentX PDUs through getBytes and AgentXPdu.parse and checks that header and payload
 * fields survive. This covers a packet ID above the signed int range, contexts, register ranges,
 * GetBulk search ranges and response errors. It also parses a hand-made little-endian Close PDU,
 * and it expects ParseException for input that is too short, truncated, of the wrong version or of
 * an unknown type.
 */
package com.fenbetix.snmp.agent.agentx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Enumeration;

import org.junit.Test;

import com.fenbetix.snmp.Oid;

public class AgentXPduTest {

	@Test
	public void registerRoundTripKeepsRangeContextAndIds() throws Exception {
		// The register uses range sub-identifier 9, upper bound 20, priority 100, timeout 30 and
		// context ctx.
		RegisterPdu p = new RegisterPdu(new Subtree("1.3.6.1.4.1.99.2.1"), 9, 20L, 100, 30, "ctx");
		p.setSessionID(7);
		p.setTransactionID(8);
		// 4000000000 exceeds Integer.MAX_VALUE, so the packet ID has to be carried unsigned.
		p.setPacketID(4000000000L);
		byte[] b = p.getBytes();
		// 1.3.6.1.4 goes into the prefix field: 4 sub-identifiers are left
		assertEquals(4, b[20 + 8 + 4]);
		assertEquals(4, b[20 + 8 + 5]);

		RegisterPdu q = (RegisterPdu) AgentXPdu.parse(b);
		assertEquals(AgentXPdu.REGISTER, q.getType());
		assertEquals(7, q.getSessionID());
		assertEquals(8L, q.getTransactionID());
		assertEquals(4000000000L, q.getPacketID());
		// The payload length counts every byte after the 20-byte header.
		assertEquals(b.length - 20, q.getPayloadLength());
		assertTrue(q.getNetworkByteOrder());
		assertEquals("ctx", q.getContext());
		assertArrayEquals(new Oid("1.3.6.1.4.1.99.2.1").getValue(), q.getSubtree().getValue());
		assertEquals(9, q.getRangeSubid());
		assertEquals(20L, q.getUpperBound());
		assertEquals(100, q.getPriority());
		assertEquals(30, q.getTimeout());
	}

	@Test
	public void unregisterSendsNoTimeout() throws Exception {
		RegisterPdu p = new RegisterPdu(new Subtree("1.3.6.1.2.1.1"), 0, 0L, 127, 30, null);
		// The register becomes an unregister by its type alone. The timeout reads back as 0, and
		// the absent context reads back as null.
		p.setType(AgentXPdu.UNREGISTER);
		RegisterPdu q = (RegisterPdu) AgentXPdu.parse(p.getBytes());
		assertEquals(AgentXPdu.UNREGISTER, q.getType());
		assertEquals(0, q.getTimeout());
		assertEquals(null, q.getContext());
	}

	@Test
	public void getBulkRoundTripKeepsRepeatersAndRanges() throws Exception {
		SearchPdu p = new SearchPdu(AgentXPdu.GET_BULK);
		p.setNonRepeaters(1);
		p.setMaxRepetitions(5);
		// GetBulk ranges come as start and end pairs. The first pair starts included and ends at
		// an empty Oid, which means no upper bound.
		p.addSearchRange(new SearchRange(new Oid("1.3.6.1.2.1.1")), true, new SearchRange(new Oid()));
		p.addSearchRange(new SearchRange(new Oid("1.2.3")), false, new SearchRange(new Oid("1.2.4")));
		AgentXPdu q = AgentXPdu.parse(p.getBytes());
		assertEquals(1, q.getNonRepeaters());
		assertEquals(5, q.getMaxRepetitions());
		Enumeration e = ((SearchPdu) q).elements();
		SearchRange start = (SearchRange) e.nextElement();
		assertTrue(start.isIncluded());
		assertEquals(new Oid("1.3.6.1.2.1.1"), new Oid(start.getValue()));
		assertEquals(0, ((SearchRange) e.nextElement()).getLength());
		start = (SearchRange) e.nextElement();
		assertFalse(start.isIncluded());
		assertEquals(new Oid("1.2.3"), new Oid(start.getValue()));
		// The second pair's start, 1.2.3, orders before its end, 1.2.4.
		assertEquals(-1, start.compareTo(e.nextElement()));
		assertFalse(e.hasMoreElements());
	}

	@Test
	public void responseRoundTrip() throws Exception {
		ResponsePdu p = new ResponsePdu();
		p.setSysUpTime(12345L);
		// Error 263 makes isSuccessful false while sysUpTime and index still round-trip.
		p.setError(263);
		p.setIndex(2);
		ResponsePdu q = (ResponsePdu) AgentXPdu.parse(p.getBytes());
		assertEquals(12345L, q.getSysUpTime());
		assertEquals(263, q.getError());
		assertEquals(2, q.getIndex());
		assertFalse(q.isSuccessful());
	}

	@Test
	public void parsesLittleEndianPdu() throws Exception {
		// Close PDU, flags without NETWORK_BYTE_ORDER, session ID 1, packet ID 2, payload 4
		byte[] b = { 1, 2, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 4, 0, 0, 0, 5, 0, 0, 0 };
		// The session ID, packet ID and payload length are read low byte first. The payload's
		// first byte is the reason.
		ClosePdu q = (ClosePdu) AgentXPdu.parse(b);
		assertFalse(q.getNetworkByteOrder());
		assertEquals(1, q.getSessionID());
		assertEquals(2L, q.getPacketID());
		assertEquals(5, q.getReason());
	}

	@Test
	public void rejectsBadPdus() {
		byte[] open = new OpenPdu().getBytes();
		byte[] truncated = new byte[open.length - 4];
		System.arraycopy(open, 0, truncated, 0, truncated.length);
		byte[] version2 = open.clone();
		version2[0] = 2;
		byte[] unknownType = open.clone();
		unknownType[1] = 99;
		// Ten bytes are shorter than the 20-byte header, and the truncated Open lacks 4 payload
		// bytes. Version 2 and type 99 are not accepted.
		byte[][] bad = { new byte[10], truncated, version2, unknownType };
		for (int i = 0; i < bad.length; i++) {
			try {
				AgentXPdu.parse(bad[i]);
				fail("parsed bad PDU " + i);
			} catch (ParseException expected) {
			}
		}
	}
}
