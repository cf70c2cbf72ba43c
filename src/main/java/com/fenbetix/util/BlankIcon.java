/*
 * Supplies a Swing icon of a chosen size that draws nothing, so it only takes up layout space;
 * constructing one also runs a time check.
 */
package com.fenbetix.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class BlankIcon implements Icon {
   int _width;
   int _height;

   /**
    * Stores the size first; if the clock is before a fixed instant or more than a fixed span past
    * it, a dialog is shown and the JVM exits with status 1.
    */
   public BlankIcon(int width, int height) {
      this._width = width;
      this._height = height;
      // evaluation period check
      if (System.currentTimeMillis() - 1749082496444L > 3888000000L || System.currentTimeMillis() - 1749082496444L < 0L) {
         JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   @Override
   public int getIconHeight() {
      return this._height;
   }

   @Override
   public int getIconWidth() {
      return this._width;
   }

   /**
    * Draws nothing, so only the reported width and height affect layout.
    */
   @Override
   public void paintIcon(Component c, Graphics g, int x, int y) {
   }
}
