/*
 * Exercises EntryKey, a table of rows keyed by OID index suffix, through minimal Row and Table
 * subclasses. It covers row ordering and replacement, lookups by position, suffix and next OID,
 * deletion of dependent rows with their parent, and building a row from column values once the
 * table is bound to a node of a MibGroupNode tree.
 */
package com.fenbetix.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Collection;

import org.junit.Test;

public class EntryKeyTest {

	/**
	 * Row keeps the suffix it is given and ignores column sets, so each test sets the index
	 * directly.
	 */
	static class Row extends AbstractTableRow {
		Row(EntryKey table, String suffix) {
			super(table);
			_suffix = suffix;
		}

		public String getIndexSuffix() {
			return _suffix;
		}

		public void set(int index, SnmpVariable var) {
		}
	}

	/**
	 * Table stubs addRow and getColumnCount, so the tests rely only on the row bookkeeping of
	 * EntryKey.
	 */
	static class Table extends EntryKey {
		public ArrayList addRow(Collection line) {
			return new ArrayList();
		}

		public int getColumnCount() {
			return 1;
		}
	}

	/** Rows are kept in index (OID) order; a row under a suffix already there replaces it. */
	@Test
	public void rowsKeptInIndexOrder() {
		Table t = new Table();
		// Rows are added out of order. Suffixes compare as OIDs, so 2 < 9.1 < 10, whereas as text
		// 10 would come first.
		new Row(t, "10").addRow();
		new Row(t, "9.1").addRow();
		Row two = new Row(t, "2");
		two.addRow();
		// A second row under 9.1 replaces the first, so the count stays 3 and position 1 holds
		// nine.
		Row nine = new Row(t, "9.1");
		nine.addRow();
		assertEquals(3, t.getRowCount());
		assertEquals("2", t.getIndexSuffix(0));
		assertSame(nine, t.getRow(1));
		assertEquals("10", t.getIndexSuffix(2));
		// getNextOID gives the row after the given index: 9.1 follows 2, and nothing follows 10,
		// the last row.
		assertSame(nine, t.getNextOID(new Oid("2")));
		assertNull(t.getNextOID(new Oid("10")));
		assertSame(two, t.getRow("2"));
	}

	/** Deleting a row deletes its dependent rows too. */
	@Test
	public void deleteRemovesDependents() {
		Table t = new Table();
		Table other = new Table();
		Row parent = new Row(t, "1");
		parent.addRow();
		Row child = new Row(other, "1.5");
		child.addRow();
		// child lives in another table, and addDependentRow ties it to parent, so deleting parent
		// empties both tables.
		parent.addDependentRow(other, child);
		t.deleteRow("1");
		assertEquals(0, t.getRowCount());
		assertEquals(0, other.getRowCount());
		// Deleting a suffix that is no longer present returns an empty list.
		assertEquals(0, t.deleteRow("1").size());
	}

	/** A table of a generated agent binds to its node of the OID tree and builds rows from column values. */
	@Test
	public void tableOfTheTreeBuildsRowsFromValues() {
		MibGroupNode root = new MibGroupNode("");
		MibGroupNode entry = (MibGroupNode) root.addChild(".1.2").addChild(".1.2.1");
		MibNode column = (MibNode) entry.addChild(".1.2.1.1");
		// Building the table from the root and the table OID binds it to the column nodes below,
		// as getSnmpTable on the column shows.
		EntryKey t = new EntryKey(root, ".1.2") {
			public AbstractTableRow newEntryInstance() {
				return new Row(this, "") {
					public void set(int index, SnmpVariable var) {
						_suffix = var.toString();
					}
				};
			}
		};
		assertSame(t, column.getSnmpTable());
		assertEquals(1, t.getColumnCount());
		// addRow with one value creates an entry through newEntryInstance and hands the value to
		// set. Here set stores the value as the suffix, giving .7.
		t.addRow(java.util.Arrays.asList(new Oid[] { new Oid(".7") }));
		assertEquals(".7", t.getIndexSuffix(0));
	}
}
