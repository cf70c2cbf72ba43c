package com.ui;

import java.util.Collections;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model whose rows can be sorted by a column.
 */
public class BaseTableModel extends DefaultTableModel {
    /** the column sorted by, -1 while unsorted */
    protected int _column = -1;
    /**
     * Direction of the last sort; it means something only while _column is not -1.
     */
    protected boolean _isAscending = true;

    public BaseTableModel() {
        super();
    }

    /**
     * A column can be sorted when all its values are Comparable and of one class.
     */
    public boolean isSortable(int column) {
        // An empty model is reported sortable. A null cell fails the instanceof test, so any null
        // makes the column unsortable.
        Class type = null;
        Vector rows = getDataVector();
        for (int i = 0; i < rows.size(); i++) {
            Object value = ((Vector) rows.get(i)).get(column);
            if (!(value instanceof Comparable)) {
                return false;
            }
            if (type == null) {
                type = value.getClass();
            } else if (type != value.getClass()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sorts the rows by the values of the given column.
     */
    public void setSortByColumn(int column, boolean ascending) {
        _column = column;
        _isAscending = ascending;
        // Sorts the shared row vector in place, so every row index changes, which is why the whole
        // table is reported changed.
        Collections.sort(getDataVector(), new ColumnComparator(column, ascending));
        fireTableDataChanged();
    }
}
