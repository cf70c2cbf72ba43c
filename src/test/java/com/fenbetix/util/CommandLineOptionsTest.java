package com.fenbetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommandLineOptionsTest {

	@Test
	public void parsesTheBrowserOptions() {
		assertTrue(CommandLineOptions.getOptions(new String[] {
				"-h", "127.0.0.1", "-p", "1161", "-v", "1", "-c", "private",
				"-o", "iftable", "-a", "GetTable", "-f", "if.csv" }));
		assertTrue(CommandLineOptions.isOptions());
		assertEquals("127.0.0.1", CommandLineOptions.getHost());
		assertEquals(1161, CommandLineOptions.getPort());
		assertEquals(1, CommandLineOptions.getVersion());
		assertEquals("private", CommandLineOptions.getCommunity());
		assertEquals("iftable", CommandLineOptions.getOID());
		assertEquals("GetTable", CommandLineOptions.getAction());
		assertEquals("if.csv", CommandLineOptions.getFileName());
	}

	@Test
	public void rejectsBadValuesAndAMissingHost() {
		assertFalse(CommandLineOptions.getOptions(new String[] { "-h", "a", "-p", "70000" }));
		assertFalse(CommandLineOptions.getOptions(new String[] { "-h", "a", "-v", "4" }));
		assertFalse(CommandLineOptions.getOptions(new String[] { "-h", "a", "-a", "set" }));
		assertFalse(CommandLineOptions.getOptions(new String[] { "-h", "-p" }));
		assertFalse(CommandLineOptions.getOptions(new String[] { "-p", "161", "-c", "x" }));
		assertFalse(CommandLineOptions.getOptions(new String[] { "-h", "a", "-s", "/no/such/session.xml" }));
	}
}
