/*
 * Queues a new ShowTreeDialogTask on the Swing event thread rather than running it inside the
 * listener call.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class InvokeLaterListener implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new ShowTreeDialogTask());

    }
}
