/*
 * Wraps a JCheckBox so that a list of them can be sorted alphabetically by checkbox label.
 */
package com.fenbetix.codegen;

import javax.swing.JCheckBox;

//class to support sorting the checkbox

class CheckBoxItem implements Comparable {
   JCheckBox _box;

   public CheckBoxItem(JCheckBox box) {
      this._box = box;
   }

   public int compareTo(Object other) {
      return this._box.getText().compareTo(((CheckBoxItem)other)._box.getText());
   }
}
