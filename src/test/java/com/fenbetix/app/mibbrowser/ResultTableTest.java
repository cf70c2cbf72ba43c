/*
 * Checks that instance rows added with six values show four columns (name, display value, type,
 * peer), and that removing an unsorted set of row indices takes out exactly those rows.
 */
package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResultTableTest {

	@Test
	public void rowsInTranslatorLayoutAndRemovalOfAnUnsortedSelection() {
		InstanceTableModel m = new InstanceTableModel();
		for (int i = 0; i < 4; i++) {
			// name, value, display value, variable, type, peer: as TrapHandler.translateVarBindValue adds them
			m.addRow("sysName." + i, null, "v" + i, null, "OctetString", "127.0.0.1:161");
		}
		// Indices arrive out of order; removing rows 3, 0 and 2 leaves only the row first added as
		// index 1.
		m.removeRows(new int[] { 3, 0, 2 });
		assertEquals(1, m.getRowCount());
		assertEquals("sysName.1", m.getValueAt(0, 0).toString());
		assertEquals("v1", m.getValueAt(0, 1));
		assertEquals("OctetString", m.getValueAt(0, 2));
		assertEquals("127.0.0.1:161", m.getValueAt(0, 3));
	}
}
