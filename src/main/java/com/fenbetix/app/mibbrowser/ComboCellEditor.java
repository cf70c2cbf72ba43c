package com.fenbetix.app.mibbrowser;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Table cell editor that picks from a fixed list of strings.
 */
class ComboCellEditor extends DefaultCellEditor {
  /**
   * create a cell editor
   *
   * @param items array of java.lang.String
   */
  public ComboCellEditor(String[] items) {
    super(new JComboBox(items));
  }
}
