/*
 * Calls AboutDialog.dismiss on the dialog given at construction whenever an action fires; the
 * event's source and command are not used.
 */
package com.fenbetix.mibgen.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Dismisses the dialog when an action fires. */
class OwnerActionListener implements ActionListener {
    private final AboutDialog dialog;

    OwnerActionListener(AboutDialog _dialog) {
	dialog = _dialog;
    }
	
    @Override
    public void actionPerformed(ActionEvent ev) {
	AboutDialog.dismiss(dialog);
    }
}
