/*
 * Closes and releases the dialog given at construction whenever the action fires; each instance
 * serves one dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Disposes the given dialog.
 */
final class DisposeDialogAction implements ActionListener {
    final JDialog dg;

    DisposeDialogAction(JDialog d){
        dg=d;
    }

    public void actionPerformed(ActionEvent ev){
        dg.dispose();
    }
}
