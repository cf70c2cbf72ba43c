/*
 * Read-only table model with three columns, OID/Name, Value and Type, that starts with no rows;
 * rows are added through DefaultTableModel's methods.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.table.DefaultTableModel;

class VarBindTableModel extends DefaultTableModel {
    private static final String[] COLUMN_NAMES = new String[]{"OID/Name", "Value", "Type"};

    public VarBindTableModel() {
        super(0, COLUMN_NAMES.length);
    }

    /**
     * A column index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
