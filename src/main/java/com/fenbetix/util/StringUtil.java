package com.fenbetix.util;

/**
 * String helpers. Strings and bytes are converted one char to one byte (the low 8 bits), so
 * binary values such as engine IDs survive a round trip through a String.
 */
public class StringUtil {
	private StringUtil() {
	}

	/** Replaces every occurrence of from with to; a null text gives null. */
	public static String replaceString(String text, String from, String to) {
		// An empty "from" returns text unchanged; indexOf would otherwise match at every position
		// and never end.
		if (text == null || from == null || from.length() == 0) {
			return text;
		}
		int i = text.indexOf(from);
		if (i < 0) {
			return text;
		}
		StringBuffer buf = new StringBuffer(text.length());
		int start = 0;
		while (i >= 0) {
			buf.append(text, start, i).append(to);
			// The search resumes after each match, so replacements are not rescanned: "aa" to "a"
			// in "aaaa" gives "aa".
			start = i + from.length();
			i = text.indexOf(from, start);
		}
		buf.append(text.substring(start));
		return buf.toString();
	}

	/** Null-safe equals: two nulls are equal. */
	public static boolean equals(Object a, Object b) {
		if (a == null) {
			return b == null;
		}
		return a.equals(b);
	}

	/** Null-safe equalsIgnoreCase: two nulls are equal. */
	public static boolean equalsIgnoreCase(String a, String b) {
		if (a == null) {
			return b == null;
		}
		return a.equalsIgnoreCase(b);
	}

	/** Null-safe element-wise equals of two string arrays: two nulls are equal. */
	public static boolean equals(String[] a, String[] b) {
		if (a == null || b == null) {
			// This is true only when both are null.
			return a == b;
		}
		if (a.length != b.length) {
			return false;
		}
		for (int i = 0; i < a.length; i++) {
			if (!equals(a[i], b[i])) {
				return false;
			}
		}
		return true;
	}

	/** Null-safe element-wise equalsIgnoreCase of two string arrays: two nulls are equal. */
	public static boolean equalsIgnoreCase(String[] a, String[] b) {
		if (a == null || b == null) {
			return a == b;
		}
		if (a.length != b.length) {
			return false;
		}
		for (int i = 0; i < a.length; i++) {
			if (!equalsIgnoreCase(a[i], b[i])) {
				return false;
			}
		}
		return true;
	}

	/** "ifTable" gives "IfTable". */
	public static String capitalizeFirstChar(String s) {
		if (s == null || s.length() == 0) {
			return s;
		}
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	/** "IfTable" gives "ifTable". */
	public static String lowerFirstChar(String s) {
		if (s == null || s.length() == 0) {
			return s;
		}
		return Character.toLowerCase(s.charAt(0)) + s.substring(1);
	}

	/** True when s is not empty and holds only the digits 0-9. */
	public static boolean isDigit(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Only ASCII 0-9 count; other Unicode digits give false.
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/** True for a whole number with an optional leading minus sign, e.g. "-12". */
	public static boolean isNumeric(String s) {
		if (s == null) {
			return false;
		}
		// A lone "-" gives false, and a leading "+" is not accepted.
		if (s.startsWith("-")) {
			s = s.substring(1);
		}
		return isDigit(s);
	}

	/** One byte per char (low 8 bits); null gives null. */
	public static byte[] toBytes(String s) {
		if (s == null) {
			return null;
		}
		byte[] b = new byte[s.length()];
		for (int i = 0; i < b.length; i++) {
			// Chars above 255 keep only their low byte, so char 0x141 becomes byte 0x41.
			b[i] = (byte) s.charAt(i);
		}
		return b;
	}

	/** One char per byte (0-255); null gives null. */
	public static String byteToString(byte[] b) {
		if (b == null) {
			return null;
		}
		return byteToString(b, b.length);
	}

	private static String byteToString(byte[] b, int len) {
		StringBuffer buf = new StringBuffer(len);
		for (int i = 0; i < len; i++) {
			// The mask keeps 0 to 255; without it, byte -1 would become char 0xFFFF.
			buf.append((char) (b[i] & 0xff));
		}
		return buf.toString();
	}

	/** Same as byteToString. */
	public static String newString(byte[] b) {
		return byteToString(b);
	}

	/** Text of the bytes before the trailing zero bytes. */
	public static String removeTrailingNull(byte[] b) {
		// A null array throws here, unlike byteToString. Zero bytes inside the array stay as char
		// 0.
		int len = b.length;
		while (len > 0 && b[len - 1] == 0) {
			len--;
		}
		return byteToString(b, len);
	}

	/** Returns a copy of s, or null. */
	public static String cloneString(String s) {
		return s == null ? null : new String(s);
	}

	/** Returns "" for null. */
	public static String convertNull(String s) {
		return s == null ? "" : s;
	}

	/** True for "true", "yes", "on" or "1" in any case; false otherwise and for null. */
	public static boolean getBool(String s) {
		if (s == null) {
			return false;
		}
		// Surrounding whitespace is ignored, so " Yes " is true.
		s = s.trim();
		return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("on")
				|| s.equals("1");
	}

	/** Removes every occurrence of c. */
	public static String remove(String s, char c) {
		if (s == null || s.indexOf(c) < 0) {
			return s;
		}
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) != c) {
				buf.append(s.charAt(i));
			}
		}
		return buf.toString();
	}

	/** Removes every occurrence of part. */
	public static String remove(String s, String part) {
		return replaceString(s, part, "");
	}

	/** Removes the control characters (below 32 and 127) except tab, CR and LF. */
	public static String removeNonPrintable(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Chars 128 and above are always kept, including control chars in that range.
			if ((c >= 32 && c != 127) || c == '\t' || c == '\r' || c == '\n') {
				buf.append(c);
			}
		}
		return buf.toString();
	}
}
