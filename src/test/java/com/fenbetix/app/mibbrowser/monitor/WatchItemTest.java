/*
 * Checks how a watch item decides that a polled value breaks its threshold, and how the result
 * table shows each polled row. Numeric values are compared as numbers. Text values can only be
 * compared for equality or inequality, and CONDITION_NONE never fires. Each table row gets the
 * state ALARM, NORMAL or ERROR.
 */
package com.fenbetix.app.mibbrowser.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WatchItemTest {

	/**
	 * Builds a watch item on one fixed OID with the given condition and threshold.
	 */
	private static WatchItem watch(int condition, String threshold) {
		WatchItem item = new WatchItem();
		item.setOid(".1.3.6.1.2.1.2.2.1.8.1");
		item.setCondition(condition);
		item.setThreshold(threshold);
		return item;
	}

	@Test
	public void numbersCompareByValue() {
		WatchItem item = watch(WatchItem.CONDITION_GREATER, "100");
		assertTrue(item.isOutOfThreshold("100.5"));
		assertFalse(item.isOutOfThreshold("99"));
		// GREATER is strict: 100 is not above 100.
		assertFalse(item.isOutOfThreshold("100"));
		// "2.0" equals "2" because both are read as numbers.
		assertTrue(watch(WatchItem.CONDITION_EQUAL, "2").isOutOfThreshold("2.0"));
	}

	@Test
	public void textComparesOnlyForEquality() {
		assertTrue(watch(WatchItem.CONDITION_NOT_EQUAL, "up(1)").isOutOfThreshold("down(2)"));
		assertFalse(watch(WatchItem.CONDITION_NOT_EQUAL, "up(1)").isOutOfThreshold("up(1)"));
		// LESS on text that is not a number is never met.
		assertFalse(watch(WatchItem.CONDITION_LESS, "up(1)").isOutOfThreshold("down(2)"));
		assertFalse(watch(WatchItem.CONDITION_NONE, "").isOutOfThreshold("down(2)"));
	}

	@Test
	public void resultRowsTakeTheirState() {
		SnmpTableModel model = new SnmpTableModel();
		// Each row passes the item, the polled value, an error text and a last number; a null
		// value with an error text makes an ERROR row.
		model.addRow(watch(WatchItem.CONDITION_GREATER, "100"), "150", null, 1L);
		model.addRow(watch(WatchItem.CONDITION_GREATER, "100"), "50", null, 1L);
		model.addRow(watch(WatchItem.CONDITION_GREATER, "100"), null, "Request timed out", 1L);
		assertEquals(SnmpTableModel.ALARM, model.getValueAt(0, 4));
		assertEquals(SnmpTableModel.NORMAL, model.getValueAt(1, 4));
		assertEquals(SnmpTableModel.ERROR, model.getValueAt(2, 4));
		assertEquals("Request timed out", model.getValueAt(2, 2));
		// Column 4 holds the state, column 2 the value or error text, and column 3 the condition
		// written as "> 100".
		assertEquals("> 100", model.getValueAt(0, 3));
		// Only the one ALARM row counts as an alarm.
		assertEquals(1, model.getAlarms().size());
	}
}
