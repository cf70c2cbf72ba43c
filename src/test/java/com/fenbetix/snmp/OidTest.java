/*
 * Pins down how Oid handles dotted strings with or without a leading dot and sub-identifiers as
 * unsigned 32-bit values. It also covers lexicographic comparison, appending in place, sub-OIDs
 * and prefix and suffix checks.
 */
package com.fenbetix.snmp;

import static org.junit.Assert.*;

import org.junit.Test;

public class OidTest {
	@Test
	public void parsesDottedFormWithOrWithoutLeadingDot() {
		Oid a = new Oid(".1.3.6.1.2.1.1.1.0");
		assertEquals(new Oid("1.3.6.1.2.1.1.1.0"), a);
		assertEquals(9, a.getLength());
		assertEquals(".1.3.6.1.2.1.1.1.0", a.toString());
		// 4294967295 is the largest unsigned 32-bit value and prints unchanged. An empty string
		// gives a zero-length Oid.
		assertEquals(".4294967295", new Oid("4294967295").toString());
		assertEquals(0, new Oid("").getLength());
	}

	@Test
	public void rejectsNonNumericPartOrSubidAbove32Bits() {
		// 4294967296 is one past the 32-bit range and must throw NumberFormatException, as a
		// non-numeric part does.
		for (String bad : new String[] {".1.3.x", ".1.4294967296"}) {
			try {
				new Oid(bad);
				fail(bad);
			} catch (NumberFormatException expected) {
			}
		}
	}

	@Test
	public void ordersLexicographicallyWithUnsignedSubids() {
		// A proper prefix sorts first, and 10 beats 9 numerically although 9.5 is longer.
		// 2147483648 would be negative as a signed int but sorts above 5.
		assertTrue(new Oid(".1.3.6").compareTo(new Oid(".1.3.6.1")) < 0);
		assertTrue(new Oid(".1.3.10").compareTo(new Oid(".1.3.9.5")) > 0);
		assertTrue(new Oid(".1.2147483648").compareTo(new Oid(".1.5")) > 0);
		assertEquals(0, new Oid(".1.3").compareTo(new Oid("1.3")));
	}

	@Test
	public void appendChangesAndReturnsThis() {
		Oid o = new Oid(".1.3.6.1.4.1.9");
		assertSame(o, o.append(".0"));
		// append takes a long array or a string without a leading dot, and it chains because it
		// returns the same object.
		o.append(new long[] {0, 3}).append("5");
		assertEquals(".1.3.6.1.4.1.9.0.0.3.5", o.toString());
	}

	@Test
	public void subOidsAndAffixes() {
		Oid o = new Oid(".1.3.6.1.2.1.1.3.0");
		// suboid(start, end) excludes end, which drops the trailing .0. suboid(7) keeps the tail
		// from index 7, which is .3.0.
		assertEquals(new Oid(".1.3.6.1.2.1.1.3"), o.suboid(0, o.getLength() - 1));
		assertEquals(new Oid(".3.0"), o.suboid(7));
		assertTrue(o.endsWith(".3.0"));
		assertFalse(o.endsWith(".0.0"));
		assertTrue(o.startsWith(new Oid(".1.3.6.1.2.1")));
		assertFalse(new Oid(".1.3").startsWith(o));
		assertEquals(o, new Oid(new Oid(".1.3.6.1"), new Oid(".2.1.1.3.0")));
	}
}
