/*
 * Action listener that closes the dialog it was built with by disposing it whenever the action
 * fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class CopySettingsCancelListener implements ActionListener {

    CopySettingsCancelListener(DialogPanel panel, JDialog dialog) {
        dialogPanel = panel;
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Disposing releases the window's native resources instead of only hiding it.
        dialog.dispose();
    }

    final DialogPanel dialogPanel;
    final JDialog dialog;


}
