/*
 * Tests GraphCmd's private static argument parser through reflection and checks the static fields
 * it fills. Because the fields are static, the OID list is emptied before each test, so an earlier
 * parse does not add to its size.
 */
package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class GraphCmdTest {

	private static boolean parse(String... args) throws Exception {
		Method m = GraphCmd.class.getDeclaredMethod("parseArguments", String[].class);
		m.setAccessible(true);
		// The array is cast to Object so invoke passes it as the single String[] argument instead
		// of spreading it as varargs.
		return ((Boolean) m.invoke(null, (Object) args)).booleanValue();
	}

	private static Object field(String name) throws Exception {
		Field f = GraphCmd.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	@Before
	public void clearOids() throws Exception {
		((List) field("_oids")).clear();
	}

	@Test
	public void parsesThePollOptions() throws Exception {
		// a switch may stand between the plain arguments
		assertTrue(parse("-p", "1161", "-i", "30", "-a", "2", "-c", "secret", "-o", "out.txt",
				"10.0.0.1", ".1.3.6.1.2.1.1.3.0", "-r", "1.3.6.1.2.1.2.2.1.10.1"));
		assertEquals(1161, field("_port"));
		// The interval is given in seconds and stored in milliseconds, so 30 becomes 30000.
		assertEquals(30000, field("_interval"));
		assertEquals((short) 2, field("_snmpAction"));
		assertEquals("secret", field("_community"));
		assertEquals(Boolean.TRUE, field("_roll"));
		assertEquals("out.txt", field("_outputFile"));
		assertEquals("10.0.0.1", field("_ipAddress"));
		assertEquals(2, ((List) field("_oids")).size());
	}

	@Test
	public void defaultsAndRejectedCommandLines() throws Exception {
		assertTrue(parse("10.0.0.2", ".1.3.6.1.2.1.1.3.0"));
		assertEquals(161, field("_port"));
		// Without -i the interval is 5000 ms, and without -a the action stays -1.
		assertEquals(5000, field("_interval"));
		assertEquals((short) -1, field("_snmpAction"));
		assertNull(field("_community"));
		assertEquals(Boolean.FALSE, field("_roll"));
		// an address alone, and a symbolic OID
		assertFalse(parse("10.0.0.2"));
		assertFalse(parse("10.0.0.2", "sysUpTime.0"));
	}
}
