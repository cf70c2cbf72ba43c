/*
 * Sets the owning ConfigDialog's _isOk to true when the Ok button built by the five-argument open
 * fires.
 */
package com.fenbetix.launcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener
{
    final ConfigDialog owner;

    OkButtonListener(ConfigDialog configdialog)
    {
        owner = configdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner._isOk = true;
    }
}
