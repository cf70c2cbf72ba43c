/*
 * Window listener for the trap receiver settings dialog. When the window is closing, it clears the
 * static general, SMTP and SNMP panel references in SettingPanels, leaving them null for later
 * code.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SettingsWindowAdapter extends WindowAdapter {
    final TrapReceiverSettingsDialog owner;

    SettingsWindowAdapter(TrapReceiverSettingsDialog ownerDialog) {
        this.owner = ownerDialog;
    }

    public void windowClosing(WindowEvent e) {
        SettingPanels._generalSettingPanel = null;
        SettingPanels._smtpSettingPanel = null;
        SettingPanels._snmpSettingPanel = null;
    }
}
