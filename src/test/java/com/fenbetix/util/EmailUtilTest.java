/*
 * Checks EmailUtil's recipient merge, its address test and its unsigned parse; an address needs no
 * dot in its domain part.
 */
package com.fenbetix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EmailUtilTest {

	@Test
	public void mergesRecipientLists() {
		assertArrayEquals(new String[] { "a@x.com", "b@x.com" },
				EmailUtil.mergeEmailAddress("a@x.com; b@x.com,a@x.com "));
		assertTrue(EmailUtil.isEmail("root@localhost"));
		assertFalse(EmailUtil.isEmail("admin"));
	}

	@Test
	public void parsesCounter64Values() {
		// 2^64 - 1, the largest Counter64, wraps to -1 in a signed long; a signed input such as -5
		// passes through unchanged.
		assertEquals(-1L, EmailUtil.parseUnsignedLong("18446744073709551615"));
		assertEquals(-5L, EmailUtil.parseUnsignedLong("-5"));
	}
}
