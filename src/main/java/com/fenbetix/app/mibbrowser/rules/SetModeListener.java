/*
 * Action listener for the request dialog's SET choice: it stores SET as the dialog's operation,
 * then enables the data type and value fields.
 */
package com.fenbetix.app.mibbrowser.rules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * SNMP SET chosen: type and value are enabled.
 */
class SetModeListener implements ActionListener {
	final SnmpRequestDialog dialog;

	SetModeListener(SnmpRequestDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog._operationMode = SnmpOperation.SET;
		SnmpRequestDialog.updateTypeAndValueFieldsEnabled(dialog, true);
	}
}
