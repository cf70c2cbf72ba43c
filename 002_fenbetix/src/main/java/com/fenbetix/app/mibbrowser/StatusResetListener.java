package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatusResetListener implements ActionListener {
    final BaseDialog dialog;

    StatusResetListener(BaseDialog baseDialog) {
        this.dialog = baseDialog;
    }

    /**
     * The status text is cleared before validating. Outside debug mode, invalid input shows an
     * error and stops; valid input is saved.
     */
    public void actionPerformed(ActionEvent event) {
        boolean debug = ObfuscationFlags.debugMode;
        this.dialog._statusLabel.setText("");
        boolean valid = BaseDialog.validate(this.dialog);
        if (!debug) {
            if (!valid) {
                BaseDialog.showError(this.dialog);
                if (!debug) {
                    return;
                }
            }

            BaseDialog.save(this.dialog);
        }

    }
}
