/*
 * Checks how TypeItems maps a type name to a SET type item and which type and value pairs
 * translate() refuses. Known names map to themselves, and a name with no SET type of its own falls
 * back to OctetString. Unknown types and values that are not valid for their type throw
 * IllegalArgumentException.
 */
package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class TypeItemsTest {

	@Test
	public void typeItemOfATypeName() {
		assertEquals("Counter64", TypeItems.getTypeItemByType("Counter64"));
		assertEquals("UnsignedInteger", TypeItems.getTypeItemByType("UnsignedInteger"));
		// names no SET type stands for fall back to OctetString
		assertEquals("OctetString", TypeItems.getTypeItemByType("Expression"));
	}

	@Test
	public void rejectsUnknownTypesAndOutOfRangeUnsignedValues() {
		// Each pair must be refused: an unknown type, a Gauge one above the unsigned 32-bit
		// maximum 4294967295, a negative Counter32 and a non-numeric TimeTicks.
		String[][] bad = { { "Foo", "1" }, { "Gauge", "4294967296" }, { "Counter32", "-1" },
				{ "TimeTicks", "ten" } };
		for (int i = 0; i < bad.length; i++) {
			try {
				TypeItems.translate(bad[i][0], bad[i][1]);
				// Reached only when translate accepted the pair, and the message names it.
				fail(bad[i][0] + " " + bad[i][1]);
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
