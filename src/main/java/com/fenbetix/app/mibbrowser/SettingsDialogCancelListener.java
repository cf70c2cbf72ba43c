package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button of the chart settings dialog: closes it without applying anything.
 */
class SettingsDialogCancelListener implements ActionListener {
    final SettingsDialog dialog;

    SettingsDialogCancelListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        // Disposing does not call check(), so whatever is in the interval field is discarded.
        this.dialog.dispose();
    }
}
