package com.fenbetix.app.mibbrowser;

import com.ui.FrameUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the poll dialog and rebuilds the polls menu when it is confirmed.
 */
final class PollSettingsListener implements ActionListener {

  @Override
  public void actionPerformed(ActionEvent e) {
    PollDialog dialog = new PollDialog(MainFrame.getFrame());
    FrameUtil.centerOnFrame(MainFrame.getFrame(), dialog);
    dialog.setVisible(true);
    // The polls menu is rebuilt only when the dialog was confirmed.
    if (dialog.isOk()) {
      ActionHelper.rebuildPollsMenu();
    }

  }
}
