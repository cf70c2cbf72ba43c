/*
 * Action listener that unticks the panel's primary SSL checkbox whenever it fires while that box
 * is ticked; an unticked box is left alone.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class PrimaryStartTlsListener implements ActionListener {
    final EmailSettingsPanel panel;

    PrimaryStartTlsListener(EmailSettingsPanel settingsPanel) {
        this.panel = settingsPanel;
    }

    public void actionPerformed(ActionEvent event) {
        JCheckBox sslBox = EmailSettingsPanel.getPrimarySslBox(this.panel);
        boolean debug = ObfuscationFlags.debugMode;
        if (debug || sslBox.isSelected()) {
            sslBox = EmailSettingsPanel.getPrimarySslBox(this.panel);
            sslBox.setSelected(false);
        }

    }
}
