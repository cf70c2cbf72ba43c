/*
 * Confirm handler for the export dialog: it writes the table as CSV or saves it as an image, then
 * closes the dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import com.fenbetix.util.Logger2;

final class ExportActionListener implements ActionListener {
	final JCheckBox csvBox;
	final CsvExportAction exportListener;
	final JTextField pathField;
	final JTable table;
	final JDialog dialog;

	ExportActionListener(JCheckBox csvBox, CsvExportAction exportListener,
			JTextField pathField, JTable table, JDialog dialog) {
		this.csvBox = csvBox;
		this.exportListener = exportListener;
		this.pathField = pathField;
		this.table = table;
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		boolean debug = ObfuscationFlags.debugMode;
		// With the CSV box unchecked, or the debug flag set, the else branch saves the table as an
		// image to the trimmed path.
		if (!debug && this.csvBox.isSelected()) {
			try {
				this.exportListener.writeToFile(this.pathField.getText().trim());
			} catch (IOException e) {
				// A failed write is only logged.
				Logger2.error("Couldn't write to " + this.pathField.getText());
			}
		} else {
			ExportDialogs.saveTableImage(this.table, this.pathField.getText().trim());
		}

		// Runs after either branch, so the dialog closes even when the write failed.
		this.dialog.dispose();
	}
}
