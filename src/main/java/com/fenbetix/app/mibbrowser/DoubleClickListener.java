/*
 * Treats a double click as pressing the dialog's OK. Only a click count of exactly 2 triggers it,
 * so a third rapid click does nothing more.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter {
  final ExpressionSelectorDialog dialog;

  DoubleClickListener(ExpressionSelectorDialog p_dialog) {
    dialog = p_dialog;
  }

  @Override
  public void mouseClicked(MouseEvent p_evt) {
    if(p_evt.getClickCount() == 2) {
      ExpressionSelectorDialog.invokeDoOk(dialog);
    }
  }
}
