/*
 * Keeps the key expansion control of an AgentPropertiesDialog in step with the selected privacy
 * algorithm, re-evaluating it on every action from the algorithm selector.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrivAlgorithmListener implements ActionListener {
  final AgentPropertiesDialog dialog;

  PrivAlgorithmListener(final AgentPropertiesDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(final ActionEvent event) {
    final boolean debugMode = ObfuscationFlags.debugMode;
    final int selectedIndex = this.dialog._privAlgorithm.getSelectedIndex();
    boolean hideAgain;
    // Key expansion only applies to privacy algorithms from index 2 on
    if (!debugMode && selectedIndex < 2) {
      this.dialog._keyExpansion.setVisible(false);
      hideAgain = debugMode;
    } else {
      this.dialog._keyExpansion.setVisible(true);
      hideAgain = debugMode;
    }

    // hideAgain equals debugMode in both branches, so with debugMode off the visibility set above
    // stays in effect.
    if (hideAgain) {
      this.dialog._keyExpansion.setVisible(false);
    }

  }
}
