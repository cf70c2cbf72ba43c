/*
 * Disposes the table selection dialog given at construction whenever its cancel action fires.
 */
package com.fenbetix.codegen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener{

  final TableSelectionDialog dialog;

  CancelActionListener(TableSelectionDialog dialog){
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.dispose();
  }
}
