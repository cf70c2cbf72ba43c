/*
 * Menu action labelled About that builds one RefreshController dialog when it is created, owned by
 * the given window. Each time the action fires, it centres that same dialog on its owner and shows
 * it.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.BlankIcon;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;

class AboutAction extends AbstractAction {

    /**
     * The dialog is built once here, so every later About click reuses the same instance.
     */
    public AboutAction(Window frame) {
        super("About");
        boolean D = ObfuscationFlags.debugMode;
        if (!D) {
            this.putValue(Action.SMALL_ICON, new BlankIcon(16, 16));
        }
        // The owner must be a JFrame or a JDialog, since any other Window kind goes to the JDialog
        // cast.
        if (!D && frame instanceof JFrame) {
            dialog = new RefreshController((JFrame) frame);
        } else {
            dialog = new RefreshController((JDialog) frame);
        }
    }

    public void actionPerformed(ActionEvent e) {

        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }

    private RefreshController dialog = null;
}
