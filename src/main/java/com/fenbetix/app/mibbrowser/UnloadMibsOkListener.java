/*
 * OK handler for the unload-MIBs dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnloadMibsOkListener implements ActionListener {
    final UnloadMibsDialog dialog;

    UnloadMibsOkListener(UnloadMibsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        // The OK flag is set before unloading runs, and the dialog is disposed only after the
        // selected MIBs are unloaded.
        UnloadMibsDialog.setOk(this.dialog, true);
        UnloadMibsDialog.unloadSelected(this.dialog);
        this.dialog.dispose();
    }
}
