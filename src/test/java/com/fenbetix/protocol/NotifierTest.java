/*
 * Checks that Notifier calls each listener with itself as the source, once per packet and in array
 * order, and stops calling it after removal.
 */
package com.fenbetix.protocol;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NotifierTest {
	@Test
	public void notifiesEachListenerOnceForEachPacket() {
		final Notifier n = new Notifier();
		final List<String> seen = new ArrayList<String>();
		TrapHandler h = new TrapHandler() {
			public void handleMsg(Object source, SnmpPacket p) {
				assertSame(n, source);
				seen.add("h" + p.getType());
			}
		};
		n.addListener(h);
		// The same handler is added twice, yet the expected list holds one entry per packet, so a
		// duplicate registration adds no second call.
		n.addListener(h);
		n.notifyListeners(new SnmpPacket[] {() -> 1, () -> 2});
		assertEquals("[h1, h2]", seen.toString());
		n.removeListener(h);
		n.notifyListeners(new SnmpPacket[] {() -> 3});
		assertEquals(2, seen.size());
	}
}
