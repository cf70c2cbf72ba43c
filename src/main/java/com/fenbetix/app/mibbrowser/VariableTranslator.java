package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.SnmpVariable;

/**
 * Turns the type letter and value text of a script "set" line into an SNMP value. The letters
 * are those of the snmpset command: i INTEGER, u unsigned (Gauge32), c Counter32, U Counter64,
 * t TimeTicks, a IpAddress, o OID, s string, x hex string, b BITS, F float. Any other type is taken
 * as a type name of the set dialog (e.g. "OctetString").
 */
public class VariableTranslator {

	private static final String[][] TYPES = {
		{"i", "Integer"}, {"u", "UnsignedInteger"}, {"c", "Counter32"}, {"U", "Counter64"},
		{"t", "TimeTicks"}, {"a", "IpAddress"}, {"o", "OID"}, {"s", "OctetString"},
		{"x", "OctetString"}, {"b", "BITS"}, {"F", "Float"}
	};

	private VariableTranslator() {
	}

	/**
	 * @throws IllegalArgumentException (or NumberFormatException) if the type is unknown or the
	 *         value does not fit it
	 */
	public static SnmpVariable translate(String type, String value) {
		// An unknown letter passes through as the type name, so "OctetString" works unchanged.
		// Letters are case-sensitive, so "u" (UnsignedInteger) and "U" (Counter64) are different
		// types.
		String typeName = type;
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i][0].equals(type)) {
				typeName = TYPES[i][1];
				break;
			}
		}
		// hex digits are read as hex only after "0x"
		if ("x".equals(type) && !value.trim().toLowerCase().startsWith("0x")) {
			// For example, "0A1B" becomes "0x0A1B". A value that already starts with "0x" or "0X"
			// is passed on as given.
			value = "0x" + value.trim();
		}
		return TypeItems.translate(typeName, value);
	}
}
