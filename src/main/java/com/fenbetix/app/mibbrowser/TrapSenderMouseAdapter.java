/*
 * Enables the TrapSender delete button on a mouse press only when at most one table row is
 * selected.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TrapSenderMouseAdapter extends MouseAdapter {
  TrapSenderMouseAdapter(TrapSender owner) {
    super();
    this.owner = owner;
  }

  /**
   * With zero or one selected rows the button is enabled; with two or more it is disabled.
   */
  public void mousePressed(MouseEvent e) {
    if (TrapSender.getTable(owner).getSelectedRowCount() > 1) {
      TrapSender.getDeleteButton(owner).setEnabled(false);
      return;
    }
    TrapSender.getDeleteButton(owner).setEnabled(true);
  }

  final TrapSender owner;
}
