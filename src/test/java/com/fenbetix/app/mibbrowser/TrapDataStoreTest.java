/*
 * Saves one fully filled SNMPv3 trap definition to a temporary traps file and reads it back
 * through a fresh store. The store is a singleton that picks up the "traps.xml" property when it
 * is created. So reset() is called after the property is set, and again before reading, so the
 * load really comes from the file.
 */
package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.After;
import org.junit.Test;

public class TrapDataStoreTest {

	/**
	 * Clears the property and the singleton so that later tests do not find this test's file.
	 */
	@After
	public void tearDown() {
		System.clearProperty("traps.xml");
		TrapDataStore.reset();
	}

	@Test
	public void savedTrapListLoadsBack() throws Exception {
		// nanoTime in the name keeps each run from reading an older file.
		File file = new File(System.getProperty("java.io.tmpdir"), "traps-" + System.nanoTime() + ".xml");
		file.deleteOnExit();
		System.setProperty("traps.xml", file.getPath());
		TrapDataStore.reset();

		TrapData trap = new TrapData();
		trap.setName("linkDown on router");
		trap.type = "SNMPv3 Trap";
		trap.enterprise = ".1.3.6.1.6.3.1.1.5.3";
		trap.timestamp = "12";
		trap.host = "127.0.0.1";
		trap.port = 1162;
		trap.retries = 2;
		trap.timeout = "5000";
		trap.community = "public";
		trap.v3prams = new SnmpV3Credentials("user", "123456", "SHA", "authpass", "AES", "privpass", "auth, priv");
		TrapDataStore.getInstance().save(new TrapData[] { trap });

		TrapDataStore.reset();
		// After the reset this is a new instance loaded from the file, not the list that was just
		// saved.
		TrapData[] traps = TrapDataStore.getInstance().getTraps();
		assertEquals(1, traps.length);
		TrapData back = traps[0];
		assertEquals("linkDown on router", back.getName());
		assertEquals("SNMPv3 Trap", back.type);
		assertEquals(".1.3.6.1.6.3.1.1.5.3", back.enterprise);
		assertEquals(1162, back.port);
		assertEquals("5000", back.timeout);
		// The v3 credentials survive the round trip, including the auth protocol and the privacy
		// password.
		assertEquals("SHA", back.v3prams.getAuth());
		assertEquals("privpass", back.v3prams.getPrivPasswd());
	}
}
