/*
 * Passes the dialog's OK action to TableSelectionDialog.invokeOk, along with the dialog captured
 * at construction.
 */
package com.fenbetix.codegen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener{

  final TableSelectionDialog dialog;

  OkActionListener(TableSelectionDialog dialog){
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    TableSelectionDialog.invokeOk(dialog);
  }
}
