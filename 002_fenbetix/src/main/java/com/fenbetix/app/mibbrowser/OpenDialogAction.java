package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a new PopupDialog; the stored container is not used.
 */
class OpenDialogAction implements ActionListener {
  final private TableViewContainer container;

  OpenDialogAction(TableViewContainer cntr) {
    this.container = cntr;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    new PopupDialog(MainFrame.getFrame());
  }
}
