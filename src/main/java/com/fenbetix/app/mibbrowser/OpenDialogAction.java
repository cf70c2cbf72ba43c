package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a new TrapReceiverSettingsDialog; the stored container is not used.
 */
class OpenDialogAction implements ActionListener {
  final private TrapReceiverPanel container;

  OpenDialogAction(TrapReceiverPanel cntr) {
    this.container = cntr;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    new TrapReceiverSettingsDialog(MainFrame.getFrame());
  }
}
