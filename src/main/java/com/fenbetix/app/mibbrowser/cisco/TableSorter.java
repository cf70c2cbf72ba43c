/*
 * Wraps an AbstractTableModel in a DataTableModel through setTableModel at construction.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.util.DataTableModel;

import javax.swing.table.AbstractTableModel;

public class TableSorter  extends DataTableModel {

	public TableSorter( AbstractTableModel model )
    {
        setTableModel(model);
    }
}
