/*
 * Checks TimeSpan text: whole days first, then hh:mm:ss, with milliseconds dropped.
 */
package com.fenbetix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeSpanTest {

	@Test
	public void showsDaysThenClockTime() {
		// 93,600,000 ms is 26 hours, so 1 day and 02:00:00; below, the extra 1999 ms show as one
		// second.
		assertEquals("1 day, 02:00:00", "" + new TimeSpan(9360000L * 10));
		assertEquals("3 days, 00:00:01", "" + new TimeSpan(3 * 86400000L + 1999));
		assertEquals("00:05:10", "" + new TimeSpan(310000L));
	}
}
