package com.fenbetix.app.mibbrowser.rules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * SNMP GET chosen: a GET sends no value, so type and value are disabled.
 */
class GetModeListener implements ActionListener {
	final SnmpRequestDialog dialog;

	GetModeListener(SnmpRequestDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		// The mode is kept on the dialog because getSnmpOpOnTrap reads _operationMode, not the
		// radio buttons.
		dialog._operationMode = SnmpOperation.GET;
		SnmpRequestDialog.setTypeAndValueFieldsEnabled(dialog, false);
	}
}
