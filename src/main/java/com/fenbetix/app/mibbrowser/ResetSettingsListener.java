package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel of the trap receiver settings: drops the edited setting panels, so the next dialog
 * shows the saved settings again, and closes the dialog.
 */
class ResetSettingsListener implements ActionListener {
	final TrapReceiverSettingsDialog dialog;

	ResetSettingsListener(TrapReceiverSettingsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		// These panels are static, so clearing them affects every later settings dialog, not only
		// this one.
		SettingPanels._generalSettingPanel = null;
		SettingPanels._smtpSettingPanel = null;
		SettingPanels._snmpSettingPanel = null;
		dialog.dispose();
	}
}
