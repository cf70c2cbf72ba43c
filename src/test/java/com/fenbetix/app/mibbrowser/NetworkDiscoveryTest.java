package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

public class NetworkDiscoveryTest {

	/** A subnet is "a.b.c.*" or "a.b.c.0"; each scanner takes 25 hosts and stops at .254. */
	@Test
	public void subnetFormAndScannedRange() throws Exception {
		Method isAvailable = MibBrowserFrame.class.getDeclaredMethod("isAvailable", String.class);
		isAvailable.setAccessible(true);
		MibBrowserFrame panel = new MibBrowserFrame();
		// Only the last part may be * or 0, and each part must stay in range, so 256 is rejected.
		assertEquals(true, isAvailable.invoke(panel, "192.168.1.*"));
		assertEquals(true, isAvailable.invoke(panel, "192.168.1.0"));
		assertEquals(false, isAvailable.invoke(panel, "192.168.1.5"));
		assertEquals(false, isAvailable.invoke(panel, "192.168.256.*"));

		// Each scanner takes up to 25 hosts, starting at the given address.
		String[] first = new PingScanThread(panel, "192.168.1.1", "public").getAddresses();
		assertEquals(25, first.length);
		assertEquals("192.168.1.25", first[24]);
		// From .251 only .251 to .254 remain, which is 4 hosts.
		String[] last = new PingScanThread(panel, "192.168.1.251", "public").getAddresses();
		assertEquals(4, last.length);
		assertEquals("192.168.1.254", last[3]);
	}

	/** A host is scanned further only when the OS ping shows an echo reply. */
	@Test
	public void pingAnswer() throws Exception {
		// This needs the system ping command. The second host is under the reserved .invalid
		// domain, so it cannot answer.
		assertTrue(PingScanThread.ping("127.0.0.1"));
		assertFalse(PingScanThread.ping("no-such-host.invalid"));
	}
}
