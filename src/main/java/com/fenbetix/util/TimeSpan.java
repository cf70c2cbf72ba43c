package com.fenbetix.util;

/**
 * A length of time in milliseconds, shown like "1 day, 02:00:00" or "00:05:10".
 */
public class TimeSpan {
	/**
	 * Duration in milliseconds; toString divides it down to whole seconds.
	 */
	private long _millis;

	public TimeSpan(long millis) {
		_millis = millis;
	}

	/** Days (when any), then hours, minutes and seconds; parts of a second are dropped. */
	@Override
	public String toString() {
		long seconds = _millis / 1000L;
		long days = seconds / 86400L;
		seconds %= 86400L;
		// Example: 93784000 ms is 93784 s, that is 1 day and 7384 s, so "1 day, 02:03:04".
		String text = two(seconds / 3600L) + ":" + two(seconds / 60L % 60L) + ":" + two(seconds % 60L);
		if (days == 0) {
			return text;
		}
		return days + (days == 1 ? " day, " : " days, ") + text;
	}

	/**
	 * Pads 0 to 9 to two digits; larger values are printed in full.
	 */
	private static String two(long n) {
		return n < 10 ? "0" + n : "" + n;
	}
}
