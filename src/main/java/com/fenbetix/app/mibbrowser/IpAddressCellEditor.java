/*
 * Cell editor that commits only text InetAddress.getByName can resolve, and otherwise shows an
 * error over the options dialog.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class IpAddressCellEditor extends DefaultCellEditor {
	final OptionsDialog dialog;

	IpAddressCellEditor(OptionsDialog dialog, JTextField textField) {
		super(textField);
		this.dialog = dialog;
	}

	public boolean stopCellEditing() {
		String ip = (String) getCellEditorValue();
		try {
			InetAddress.getByName(ip);
		} catch (UnknownHostException e2) {
			JOptionPane.showMessageDialog(dialog, MibBrowserUtil.getString("Invalid value.\nAn IP address is expected."),
					"Error", JOptionPane.ERROR_MESSAGE);
			// Cancelling discards the typed value, and returning false tells the table that the
			// edit did not stop normally.
			cancelCellEditing();
			return false;
		}
		return super.stopCellEditing();
	}
}
