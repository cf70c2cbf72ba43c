/*
 * A Swing password field that echoes each typed character as an asterisk, with or without initial
 * text.
 */
package com.fenbetix.util;

import javax.swing.JPasswordField;

public class MaskedPasswordField extends JPasswordField {
   public MaskedPasswordField() {
      this.setEchoChar('*');
   }

   public MaskedPasswordField(String text) {
      super(text);
      this.setEchoChar('*');
   }
}
