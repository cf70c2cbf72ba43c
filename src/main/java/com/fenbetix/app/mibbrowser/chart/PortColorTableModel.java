/*
 * Two-column table model of threshold percent and color, backed by ColorSettingsDialog's list of
 * PercentColor entries. Every read and write fetches that list again, so edits change the dialog's
 * objects directly and row count follows the list's size.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Color;

import javax.swing.table.AbstractTableModel;

public class PortColorTableModel extends AbstractTableModel {
  private final String PERCENT_COLUMN = MibBrowserUtil.getString("Percent", "If value >");
  private final String COLOR_COLUMN = MibBrowserUtil.getString("Color");
  private final String[] COLUMNS = {PERCENT_COLUMN, COLOR_COLUMN};
  public static final int PERCENT_COLUMN_INDEX = 0;
  public static final int COLOR_COLUMN_INDEX = 1;
  private final ColorSettingsDialog colorSettingsDialog;

  public PortColorTableModel(final ColorSettingsDialog colorSettingsDialog) {
    super();
    this.colorSettingsDialog = colorSettingsDialog;
  }

  public int getColumnCount() {
    return COLUMNS.length;
  }

  public int getRowCount() {
    return ColorSettingsDialog.getPercentColors(this.colorSettingsDialog).size();
  }

  public Object getValueAt(int row, int column) {
    PercentColor percentColor = (PercentColor) ColorSettingsDialog.getPercentColors(colorSettingsDialog).get(row);

    switch (column) {
      case PERCENT_COLUMN_INDEX:
        return percentColor.getPercent();
      case COLOR_COLUMN_INDEX:
        return percentColor.getColor();
    }
    return null;
  }

  public String getColumnName(int col) {
    return COLUMNS[col];
  }

  public void setValueAt(Object value, int row, int column) {
    PercentColor percentColor = (PercentColor) ColorSettingsDialog.getPercentColors(colorSettingsDialog).get(row);
    // The field is chosen by the value's type, not by the column: a Color sets the color, and
    // anything else is cast to String as the percent.
    if (value instanceof Color) {
      percentColor.setColor((Color) value);
    } else {
      percentColor.setPercent((String) value);
    }
  }

  public Class getColumnClass(int columnIndex) {
    // The column type is taken from the value in row 0, so the list needs at least one entry.
    return getValueAt(0, columnIndex).getClass();
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    // Row 0 is read-only, and every other row can be edited in both columns.
    return rowIndex == 0 ? false : true;
  }
}
