/*
 * Action listener that opens a LogWindow for the owner frame by posting it to the Swing event
 * thread with invokeLater rather than running it inline.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class OwnerDialogListener implements ActionListener {
    final Frame owner;

    OwnerDialogListener(Frame frame) {
        this.owner = frame;
    }

    public void actionPerformed(ActionEvent event) {
        SwingUtilities.invokeLater(new LogWindow(this.owner));
    }
}
