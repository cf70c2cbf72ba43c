/*
 * Action listener for a FindDialog that first clears the status label. With debugMode off, it then
 * validates the dialog: an invalid dialog shows its error and stops, and a valid one is saved.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatusResetListener implements ActionListener {
    final FindDialog dialog;

    StatusResetListener(FindDialog baseDialog) {
        this.dialog = baseDialog;
    }

    public void actionPerformed(ActionEvent event) {
        boolean debug = ObfuscationFlags.debugMode;
        this.dialog._statusLabel.setText("");
        boolean valid = FindDialog.validate(this.dialog);
        if (!debug) {
            if (!valid) {
                FindDialog.showError(this.dialog);
                if (!debug) {
                    return;
                }
            }

            FindDialog.save(this.dialog);
        }

    }
}
