/*
 * Calls BrowserPanel.goAction with the command "walk" each time the action fires; it holds no
 * state.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OperationsMenuWalkListener implements ActionListener {
   public void actionPerformed(ActionEvent actionEvent) {
      BrowserPanel.goAction("walk");
   }
}
