/*
 * On each action, resets the path field's default file name from the table name, using the CSV
 * form when PNG is unchecked. It then sets the CSV box opposite to PNG, so exactly one of the two
 * is checked.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.SnmpTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

final class ExportPathListener implements ActionListener {
	final JTextField path;
	final JCheckBox png;
	final SnmpTable model;
	final JCheckBox csv;

	ExportPathListener(JTextField path, JCheckBox png, SnmpTable model, JCheckBox csv) {
		this.path = path;
		this.png = png;
		this.model = model;
		this.csv = csv;
	}

	public void actionPerformed(ActionEvent e) {
		ExportDialogs.setDefaultFileName(path, !png.isSelected(), model.getTableName());
		csv.setSelected(!png.isSelected());
	}
}
