package com.fenbetix.util;

import java.math.BigInteger;
import java.util.LinkedHashSet;
import java.util.regex.Pattern;

/**
 * E-mail address helpers, plus the unsigned parsing the counter deltas need.
 */
public class EmailUtil
{
	/**
	 * Needs exactly one '@' with at least one non-space character on each side. The host needs no
	 * dot, so "a@b" matches.
	 */
	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+");

	/**
	 * True when the text is a full address (name@host); "admin" alone is not.
	 */
	public static boolean isEmail(String address)
	{
		return address != null && EMAIL.matcher(address.trim()).matches();
	}

	/**
	 * Splits a list of addresses separated by commas, semicolons or white space, and drops empty
	 * entries and repeats (the first one stays). For example "a@x.com; b@x.com,a@x.com" gives
	 * {"a@x.com", "b@x.com"}.
	 */
	public static String[] mergeEmailAddress(String addresses)
	{
		LinkedHashSet<String> set = new LinkedHashSet<String>();
		// addresses must not be null.
		for (String s : addresses.split("[,;\\s]+"))
		{
			if (s.length() > 0)
				set.add(s);
		}
		return set.toArray(new String[set.size()]);
	}

	/**
	 * Parses a decimal value of up to 64 unsigned bits into a long; values above Long.MAX_VALUE
	 * wrap to negative, e.g. "18446744073709551615" gives -1. Negative values are taken as they are.
	 */
	public static long parseUnsignedLong(String value)
	{
		// Bits above the lowest 64 are dropped without notice. Text that is not a decimal integer
		// throws NumberFormatException.
		return new BigInteger(value).longValue();
	}
}
