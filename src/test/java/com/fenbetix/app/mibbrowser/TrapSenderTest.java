/*
 * Drives the trap sender form without showing it: a trap definition fills the fields, switching
 * the trap type changes which fields are usable, and input checking reports the first bad field.
 * It also checks the pure addTrap merge of saved trap lists. The helper points the saved-traps
 * file at a file that may not exist and resets the store, so each sender starts with no saved
 * traps.
 */
package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class TrapSenderTest {

	/**
	 * Builds a sender from a v1 trap definition with enterprise .1.3.6.1.4.1.9, generic trap 6,
	 * specific trap 17 and one variable binding.
	 */
	private static TrapSender v1Sender() {
		// the Traps menu reads the saved traps: none here
		System.setProperty("traps.xml", new File(System.getProperty("java.io.tmpdir"), "no-traps.xml").getPath());
		TrapDataStore.reset();
		return new TrapSender(new TrapDefinition("myTrap", ".1.3.6.1.4.1.9", 6, 17, "", new String[] { "1.3.6.1.2.1.2.2.1.1" }));
	}

	@Test
	public void trapNodeFillsTheFormAndTypeSwitchesIt() {
		TrapSender ts = v1Sender();
		// A v1 definition selects the v1 type and copies its enterprise, generic index, specific
		// number and first varbind OID into the form.
		assertEquals("SNMPv1 Trap", TrapSender.getTrapTypeCombo(ts).getSelectedItem());
		assertEquals(".1.3.6.1.4.1.9", TrapSender.getEnterpriseField(ts).getText());
		assertEquals(6, TrapSender.getGenericTrapCombo(ts).getSelectedIndex());
		assertEquals("17", TrapSender.getSpecificTrapField(ts).getText());
		assertEquals("1.3.6.1.2.1.2.2.1.1", TrapSender.getVarBindModel(ts).getValueAt(0, 0));
		assertTrue(TrapSender.checkInput(ts, false));

		// Switching to v2 hides the generic-trap row, disables the address button and retry
		// button, and resets the timestamp to "0".
		TrapSender.getTrapTypeCombo(ts).setSelectedItem("SNMPv2 Trap");
		assertFalse(TrapSender.getGenericRow(ts).isVisible());
		assertFalse(TrapSender.getAddrButton(ts).isEnabled());
		assertEquals("0", TrapSender.getTimestampField(ts).getText());
		assertFalse(TrapSender.getRetryButton(ts).isEnabled());
		// An inform turns the retry button back on.
		TrapSender.getTrapTypeCombo(ts).setSelectedItem("SNMPv2 Inform");
		assertTrue(TrapSender.getRetryButton(ts).isEnabled());
	}

	@Test
	public void checkInputRejectsBadFields() {
		TrapSender ts = v1Sender();
		// getInputError returns the first failing check, so each fix below uncovers the next
		// error: the enterprise, then the timestamp, then a varbind OID that no loaded MIB knows.
		TrapSender.getEnterpriseField(ts).setText("no.such.node");
		assertEquals("Invalid enterprise OID.", ts.getInputError());
		TrapSender.getEnterpriseField(ts).setText("1.3.6.1.4.1.9");
		TrapSender.getTimestampField(ts).setText("-1");
		assertEquals("Invalid timestamp.", ts.getInputError());
		TrapSender.getTimestampField(ts).setText("5");
		TrapSender.getVarBindModel(ts).addRow(new Object[] { "noSuchObject.0", "1", "Integer" });
		assertEquals("Unknown OID: noSuchObject.0", ts.getInputError());
		assertFalse(TrapSender.checkInput(ts, false));
	}

	@Test
	public void v1GenericTrapIsTheOneInTheGenericField() throws Exception {
		TrapSender ts = v1Sender();
		TrapSender.getVarBindModel(ts).setRowCount(0);
		// With no varbinds left, the trap OID field holds the v1 generic trap number; 3 ends up in
		// the generic field of the built TrapData.
		TrapSender.getTrapOidField(ts).setText("3");
		assertEquals(3, ts.toTrapData().generic);
		TrapSender.getTrapOidField(ts).setText("7");
		// 7 is refused as a generic trap, while 3 above and the 6 of the definition are accepted.
		assertEquals("Invalid generic trap.", ts.getInputError());
	}

	@Test
	public void savedTrapReplacesOneOfTheSameNameInNameOrder() {
		// addTrap returns a name-ordered array: adding "a" to [b, d] gives [a, b, d]; adding
		// another "d" replaces the old one, so there are still three entries and the last has
		// enterprise 1.4.
		TrapData[] traps = { trap("b", "1.1"), trap("d", "1.2") };
		TrapData[] result = TrapSender.addTrap(TrapSender.addTrap(traps, trap("a", "1.3")), trap("d", "1.4"));
		assertEquals(3, result.length);
		assertEquals("a", result[0].getName());
		assertEquals("b", result[1].getName());
		assertEquals("1.4", result[2].enterprise);
	}

	private static TrapData trap(String name, String enterprise) {
		TrapData t = new TrapData();
		t.setName(name);
		t.enterprise = enterprise;
		return t;
	}
}
