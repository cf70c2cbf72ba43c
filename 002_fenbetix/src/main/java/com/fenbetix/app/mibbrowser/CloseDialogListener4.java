package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to close the dialog.
 *
 */
class CloseDialogListener4 implements ActionListener {

  /**
   * Closes the given BaseDialog without saving anything.
   */
  final BaseDialog dialog;
  
  CloseDialogListener4(BaseDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.dispose();
  }
}
