/*
 * Combo-box cell editor for the percent/color table that rebuilds its choices each time editing
 * starts. The current cell value comes first, followed by the options ColorSettingsDialog supplies
 * for the percent or the color column.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class PercentColorCellEditor extends DefaultCellEditor {
  private final ColorSettingsDialog colorSettingsDialog;

  public PercentColorCellEditor(final ColorSettingsDialog colorSettingsDialog, JComboBox comboBox) {
    super(comboBox);
    this.colorSettingsDialog = colorSettingsDialog;
  }

  public Component getTableCellEditorComponent(JTable table,
                                               Object value,
                                               boolean isSelected,
                                               int row,
                                               int column) {
    JComboBox comboBox = (JComboBox) this.getComponent();
    List list = null;
    if (column == PortColorTableModel.PERCENT_COLUMN_INDEX) {
      list = ColorSettingsDialog.getEditorItems(this.colorSettingsDialog, ColorSettingsDialog.PERCENTS, column);
    } else if (column == PortColorTableModel.COLOR_COLUMN_INDEX) {
      list = ColorSettingsDialog.getEditorItems(this.colorSettingsDialog, ColorSettingsDialog.COLORS, column);
    }
    // Items from the previous edit are cleared first. Putting the current value first keeps it
    // selectable when super sets the editor's value.
    comboBox.removeAllItems();
    comboBox.addItem(value);
    for (int i = 0, len = list.size(); i < len; i++) {
      comboBox.addItem(list.get(i));
    }
    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }
}
