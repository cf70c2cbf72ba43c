/*
 * An icon button that reports a vertical alignment of 0.5, so box layouts centre it vertically.
 */
package com.fenbetix.mibgen.gui;

import javax.swing.Icon;
import javax.swing.JButton;

class AlignedButton extends JButton {
  final MainFrameHolder holder;

  AlignedButton(MainFrameHolder holder, Icon icon) {
    super(icon);
    this.holder = holder;
  }

  @Override
  public float getAlignmentY() {
    return 0.5F;
  }
}
