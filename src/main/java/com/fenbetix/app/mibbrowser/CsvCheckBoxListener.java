/*
 * Keeps an export dialog's CSV and PNG checkboxes opposite to each other. Each toggle of the CSV
 * box also resets the default file name in the path field from the table name and the new CSV
 * state.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import com.fenbetix.snmp.SnmpTable;

final class CsvCheckBoxListener implements ActionListener
{
	final JTextField path;
	final JCheckBox csv;
	final SnmpTable model;
	final JCheckBox png;

	CsvCheckBoxListener(JTextField jtextfield, JCheckBox jcheckbox, SnmpTable snmptable, JCheckBox jcheckbox1)
	{
		path = jtextfield;
		csv = jcheckbox;
		model = snmptable;
		png = jcheckbox1;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		ExportDialogs.setDefaultFileName(path, csv.isSelected(), model.getTableName());
		// With debugMode off, PNG takes the inverse of CSV, so after each toggle exactly one of
		// the two formats is selected.
		png.setSelected(ObfuscationFlags.debugMode ? csv.isSelected() : !csv.isSelected());
	}
}
