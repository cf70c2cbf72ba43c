/*
 * Runnable that calls fireTableDataChanged on its model, so attached tables redraw every row.
 */
package com.fenbetix.app.mibbrowser;

class TableUpdater implements Runnable {
    final ResultTableModel model;

    TableUpdater(ResultTableModel tableModel) {
        this.model = tableModel;
    }

    public void run() {
        this.model.fireTableDataChanged();
    }
}
