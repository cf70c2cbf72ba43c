/*
 * Closes the OptionsDialog it was built with on any action by disposing it; the event's details
 * are not read.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeDialogListener implements ActionListener
{
    final OptionsDialog dialog;

    DisposeDialogListener (OptionsDialog dialogin)
    {
        this.dialog = dialogin;
    }

    @Override
    public void actionPerformed (ActionEvent e)
    {
        dialog.dispose();
    }
}
