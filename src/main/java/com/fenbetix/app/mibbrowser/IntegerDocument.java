/*
 * Plain document that accepts an insertion only when the inserted string by itself parses as an
 * int. Otherwise it beeps, shows an error over the owning OptionsDialog and leaves the text
 * unchanged.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Toolkit;

import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class IntegerDocument extends PlainDocument {

  final OptionsDialog dialog;

  IntegerDocument(OptionsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
    try {
      // Each inserted chunk is checked alone: typing "-" is refused, while pasting "-5" is
      // accepted.
      Integer.parseInt(str);
      super.insertString(offset, str, a);
    } catch (Exception ex) {
      Toolkit.getDefaultToolkit().beep();
      JOptionPane.showMessageDialog(this.dialog,
          MibBrowserUtil.getString("Invalid value.\nAn Integer is expected."), "Error", JOptionPane.ERROR_MESSAGE);
    }

  }
}
