/*
 * Checks StringUtil's replace and remove helpers, a string round trip that keeps binary bytes, and
 * how isNumeric differs from isDigit.
 */
package com.fenbetix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void replacesEveryOccurrence() {
		// The search text includes the space, so the first 0x, which has no space before it,
		// stays.
		assertEquals("0x0A-BB-CC", StringUtil.replaceString("0x0A 0xBB 0xCC", " 0x", "-"));
		assertEquals("RTRV-ALM", StringUtil.remove("RTRV-ALM;", ';'));
	}

	@Test
	public void keepsBinaryBytesThroughAString() {
		byte[] engineId = {(byte) 0x80, 0, 0x13, (byte) 0xff};
		// Bytes 0x80 and 0xff and a zero byte survive the round trip.
		assertArrayEquals(engineId, StringUtil.toBytes(StringUtil.byteToString(engineId)));
		assertEquals("ab", StringUtil.removeTrailingNull(new byte[] {'a', 'b', 0, 0}));
	}

	@Test
	public void numericAllowsASignButDigitsDoNot() {
		// A leading minus counts as numeric but not as digits; an empty string is not digits.
		assertTrue(StringUtil.isNumeric("-12"));
		assertFalse(StringUtil.isDigit("-12"));
		assertFalse(StringUtil.isDigit(""));
		assertFalse(StringUtil.isNumeric("1.5"));
	}
}
