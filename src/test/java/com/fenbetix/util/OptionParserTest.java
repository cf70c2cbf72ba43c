package com.fenbetix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OptionParserTest {

	@Test
	public void parsesAGraphCommandLine() {
		String[] args = { "-o", "data1.txt", "-c", "pw1", "-i", "30", "192.168.1.1",
				".1.3.6.1.2.1.1.3.0", "-r", ".1.3.6.1.2.1.1.7.0" };
		OptionParser p = new OptionParser(args, "?hr", "ipoca");
		assertEquals("data1.txt", p.getOptionValue('o'));
		assertEquals("pw1", p.getOptionValue('c'));
		assertEquals("30", p.getOptionValue('i', "5"));
		assertEquals("161", p.getOptionValue('p', "161"));
		assertNull(p.getOptionValue('a'));
		assertTrue(p.isSwitchPresent('r'));
		assertFalse(p.isSwitchPresent('h'));
		assertArrayEquals(new String[] { "192.168.1.1", ".1.3.6.1.2.1.1.3.0", ".1.3.6.1.2.1.1.7.0" },
				p.getArguments());
		assertEquals("-r", args[8]);
	}
}
