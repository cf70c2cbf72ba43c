package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Disposes of the dialog window that owns this button.
 */
class DialogCloseListener implements ActionListener {

    final DialogWindow dialog;

    DialogCloseListener(DialogWindow dialogwindow) {
        dialog = dialogwindow;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        dialog.dispose();
    }
}
