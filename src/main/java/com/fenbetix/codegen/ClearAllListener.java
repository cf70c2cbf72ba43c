/*
 * Unchecks every checkbox in the table selection dialog when its Clear All button fires. It walks
 * the dialog's sorted _checkBoxes list of CheckBoxItem wrappers.
 */
package com.fenbetix.codegen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//class for the listener on the clear all button

class ClearAllListener implements ActionListener {
   TableSelectionDialog dialog;

   ClearAllListener(TableSelectionDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent event) {
      boolean aborted = SnmpAgentGenerator.aborted;
      int index = 0;

      // The list is read at click time, so it covers whatever populate built, groups and tables
      // alike.
      while(index < this.dialog._checkBoxes.size()) {
         ((CheckBoxItem)this.dialog._checkBoxes.get(index))._box.setSelected(false);
         ++index;
         if(aborted) {
            break;
         }
      }

   }
}
