/*
 * A menu action that builds one About dialog when the action is created and shows that same dialog
 * each time it fires.
 */
package com.fenbetix.mibgen.gui;

import com.fenbetix.util.BlankIcon;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

class AboutAction extends AbstractAction {
  private static final boolean DEBUG = false;

  private AboutDialog dialog = null;

  public AboutAction(JFrame frame) {
    super("About");
    putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
    putValue(Action.SMALL_ICON, new BlankIcon(16, 16));
    dialog = new AboutDialog(frame);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The dialog is re-centred on every call because its owner may have moved since it was last
    // shown.
    dialog.setLocationRelativeTo(dialog.getOwner());
    dialog.setVisible(true);
  }
}
