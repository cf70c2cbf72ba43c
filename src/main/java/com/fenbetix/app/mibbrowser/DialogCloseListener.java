/*
 * Closes a dialog from a button: each action event disposes of the dialog given at construction,
 * which releases its native resources.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Disposes of the dialog that owns this button.
 */
class DialogCloseListener implements ActionListener {

    final JDialog dialog;

    DialogCloseListener(JDialog dialogwindow) {
        dialog = dialogwindow;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        dialog.dispose();
    }
}
