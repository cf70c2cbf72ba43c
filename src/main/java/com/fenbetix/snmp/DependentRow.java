/*
 * Pairs a row with the table that deleteDependentRows removes it from.
 */
package com.fenbetix.snmp;

class DependentRow {
	EntryKey table;
	AbstractTableRow entry;
	DependentRow(EntryKey table, AbstractTableRow entry) {
		this.table = table;
		this.entry = entry;
	}
} /* ENDCLASS */
