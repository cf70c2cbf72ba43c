package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.rules.RuleRegistry;
import com.fenbetix.app.mibbrowser.rules.RulesDialog;
import com.ui.FrameUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class RulesWindowListener implements ActionListener {
  RulesWindowListener(MenuController owner) {
    this.owner = owner;
  }

  /**
   * A new RulesDialog is built on each click from the current rule list, sized 400x500 and centred
   * on the main frame.
   */
  public void actionPerformed(ActionEvent e) {
    Vector rules = RuleRegistry.getRules();
    RulesDialog dialog = new RulesDialog(MainFrame.getFrame(), rules);

    dialog.setSize(400, 500);
    FrameUtil.centerOnFrame(MainFrame.getFrame(), dialog);
    dialog.setVisible(true);
  }

  final MenuController owner;
}
