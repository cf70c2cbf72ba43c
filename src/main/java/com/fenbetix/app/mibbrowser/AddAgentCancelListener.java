/*
 * Action listener that disposes the dialog it was built with when its event fires, applying
 * nothing from that dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class AddAgentCancelListener
    implements ActionListener
{
    
    final PollDialog owner;
    final JDialog dialog;

    AddAgentCancelListener(PollDialog polldialog, JDialog dialog1)
    {
        owner = polldialog;
        dialog = dialog1;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        // Dispose closes the dialog and releases its window resources.
        dialog.dispose();
    }
}
