/*
 * Action listener that disposes the SnmpV3TrapDialog it was constructed with.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeAction implements ActionListener {
  final private SnmpV3TrapDialog dialog;

  DisposeAction(SnmpV3TrapDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.dispose();
  }
}
