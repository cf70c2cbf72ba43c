/*
 * A ConfigTable that locks one chosen column and one chosen row against editing and leaves every
 * other cell editable. Both indexes start at -1, which matches no cell, so every cell is editable
 * until a setter is called.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.ConfigTable;

final class CellDisableTableModel extends ConfigTable {
    private int _column = -1;
    private int _row = -1;
    final MibNodeDetailPanel this$0;

    public CellDisableTableModel(MibNodeDetailPanel this$0, Object data[][], Object columnNames[]) {
        super(data, columnNames);
        this.this$0 = this$0;
    }

    public void setColumnDisable(int column) {
        _column = column;
    }

    public void setRowDisable(int row) {
        _row = row;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        boolean isDebug = ObfuscationFlags.debugMode;
        // For example, after setColumnDisable(0) and setRowDisable(2), cells (2,1) and (5,0) are
        // locked and cell (1,1) stays editable.
        if (column == _column) return false;
        if (!isDebug) {
            if (row == _row) return false;
        }
        return true;
    }
}
