package com.fenbetix.app.mibbrowser;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class RowTableModel extends AbstractTableModel
{
    List<TableRow> rows = new ArrayList<TableRow>();
    List<String> columnNames = new ArrayList<String>();

    public String getColumnName(int paramInt) {
        return this.columnNames.get(paramInt);
    }

    public RowTableModel() {
    }

    public RowTableModel(List<TableRow> rows) {
        this.rows = rows;
    }

    public int getColumnCount() {
        // Column count comes from the first row, so an empty model has no columns; every row is
        // assumed to have the same number of columns.
        if (this.rows.isEmpty()) {
            return 0;
        }
        return this.rows.get(0).columns.size();
    }

    public int getRowCount() {
        return this.rows.size();
    }

    public Object getValueAt(int row, int col) {
        return this.rows.get(row).columns.get(col);
    }

    /**
     * Clears the list in place, which also empties a list passed to the constructor, since that
     * list is kept rather than copied.
     */
    public void removeAll() {
        this.rows.clear();
    }
}
