/*
 * Action listener that closes every tab in the main tabbed pane except the first tab and the
 * selected one.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseTabsAction implements ActionListener {
  final private MainTabbedPane tabbedPane;

  CloseTabsAction(MainTabbedPane tabbedPane) {
    this.tabbedPane = tabbedPane;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    boolean DEBUG = ObfuscationFlags.debugMode;
    int selectedIndex = (!DEBUG) ?
        tabbedPane.getSelectedIndex() :
        tabbedPane.getSelectedIndex();
    // A negative index is read again. If nothing is selected it stays -1, so every tab from index
    // 1 up is removed.
    selectedIndex = (!DEBUG) ?
        (selectedIndex < 0) ?
            tabbedPane.getSelectedIndex() :
            selectedIndex :
        selectedIndex;
    int count = tabbedPane.getTabCount();
    int i = (!DEBUG) ?
        count - 1 :
        selectedIndex;
    if (!DEBUG) {
      tabbedPane.setSelectedIndex(selectedIndex);
    }
    // close every tab after the first one, except the selected tab
    for (; i > 0; i--) {
      if (!DEBUG) {
        if (tabbedPane.getSelectedIndex() != i)
          tabbedPane.removeTabAt(i);
      } else {
        tabbedPane.removeTabAt(i);
      }
      if (DEBUG)
        break;
    }
  }
}
