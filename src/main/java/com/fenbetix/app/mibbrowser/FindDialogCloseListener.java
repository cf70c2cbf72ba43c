package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to close the dialog.
 *
 */
class FindDialogCloseListener implements ActionListener {

  /**
   * Closes the given FindDialog without saving anything.
   */
  final FindDialog dialog;
  
  FindDialogCloseListener(FindDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Only this dialog is disposed; the search history is static in FindDialog and stays.
    dialog.dispose();
  }
}
