/*
 * Calls ActionHelper.showOptions when the action fires and logs any Exception through Logger2, so
 * the exception does not propagate out of actionPerformed.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GuardedActionListener implements ActionListener {
   public void actionPerformed(ActionEvent actionEvent) {
      try {
         ActionHelper.showOptions();
      } catch (Exception e) {
         Logger2.error(e);
      }

   }
}
