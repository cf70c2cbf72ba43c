/*
 * Sets the owning ConfigDialog's _isOk to true on an Ok click; the nine-argument open attaches it
 * to the caller's button.
 */
package com.fenbetix.launcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkDialogListener implements ActionListener
{
    final ConfigDialog owner;

    OkDialogListener(ConfigDialog configdialog)
    {
        owner = configdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner._isOk = true;
    }
}
