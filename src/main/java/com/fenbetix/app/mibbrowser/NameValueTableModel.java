/*
 * Table model with a name column and a value column, held as two parallel vectors where index n of
 * each forms row n; addRow and clear keep them in step and fire a full data-changed event.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.BaseTableModel;

import com.fenbetix.util.MibBrowserUtil;

import java.util.Vector;

public class NameValueTableModel extends BaseTableModel {
  Vector _names = new Vector();
  Vector _values = new Vector();
  int _count = 0;

  public int getRowCount() {
    if (_names == null) {
      return 0;
    }
    return _names.size();
  }

  public int getColumnCount() {
    return 2;
  }

  /**
   * Any column other than 0 or 1 throws IllegalArgumentException; an out-of-range row fails in
   * Vector.get.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    if (columnIndex == 0) {
      return _names.get(rowIndex);
    } else if (columnIndex == 1)
      return _values.get(rowIndex);
    throw new IllegalArgumentException("Invalid column:" + columnIndex);
  }

  public void addRow(String name, String value) {
    _names.add(name);
    _values.add(value);
    fireTableDataChanged();
  }

  public void clear() {
    _names.clear();
    _values.clear();
    fireTableDataChanged();
  }

  public String getColumnName(int column) {
    if (column == 0) {
      return MibBrowserUtil.getString("Name/OID");
    }
    return MibBrowserUtil.getString("Value");
  }
}
