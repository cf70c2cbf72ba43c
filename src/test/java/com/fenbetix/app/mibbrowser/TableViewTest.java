package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TableViewTest {

	/** A string index is its length, then one arc per character, dots included. */
	@Test
	public void stringIndexGetsOneArcPerCharacter() {
		// "a.b" gives length 3, then 97, 46 and 98 for the three characters.
		assertEquals(".3.97.46.98", TableView.getIndexString("a.b", "OctetString", false, null));
		// With the flag true the length arc is left out.
		assertEquals(".97.46.98", TableView.getIndexString("a.b", "OctetString", true, null));
	}
}
