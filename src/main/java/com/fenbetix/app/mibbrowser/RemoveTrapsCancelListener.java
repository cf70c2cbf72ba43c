/*
 * Cancel handler for a trap-removal dialog: it only disposes the given dialog and leaves the
 * TrapSender owner untouched.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class RemoveTrapsCancelListener implements ActionListener {
  RemoveTrapsCancelListener(TrapSender owner, JDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.dispose();
  }

  final TrapSender owner;
  final JDialog dialog;
}
