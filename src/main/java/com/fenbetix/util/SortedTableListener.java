package com.fenbetix.util;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Passes model changes on to listeners and keeps the sort row mapping consistent with them.
 */
class SortedTableListener implements TableModelListener {
	 final DataTableModel table;
	private SortedTableListener(DataTableModel table) {
		this.table = table;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		boolean  b = MibBrowserUtil.flag;
		// Not sorting, so the sort state is cleared and the event is forwarded unchanged.
		if (b
				|| !table.isSorting()) {
			DataTableModel.clearSortState(table);
			table.fireTableChanged(e);

			return;
		}

		int firstRow = e.getFirstRow();

		if (b
				|| firstRow == -1) //special case for fireTableStructureChanged
		{
			DataTableModel.resetSortState(table);
			table.fireTableChanged(e);

			return;
		}

		int column = e.getColumn();

		// Several rows, a whole row (column -1), or a sorted column changing can reorder rows, so
		// the mapping is dropped and a full data change is fired.
		if (b
				|| (e.getFirstRow() != e.getLastRow())
                ||column == -1 || table.getSortingStatus(column)!=0) {
            DataTableModel.clearSortState(table);
            table.fireTableDataChanged();
            return;
        }

        // If we got here, then we know we are in sort mode
        // and only one row has been updated and the sorting
        // status of this column is 0.
        if( DataTableModel.getRowMapping(table)!=null ) {
            // Fire a specific event for the mapped row
            // that has caused the event.
            int row = DataTableModel.getRowIndexes(table)[e.getFirstRow()];
            // The model row indexes getRowIndexes, e.g. indexes[4] = 0 reports row 4's change as
            // row 0; the event type is kept.
            table.fireTableChanged(new TableModelEvent(table,
                                              row,
                                              row,
                                              column,
                                              e.getType()));
            return;
        }

        // If we got here then there is no row mapping
        // Clear sorting state and notify that all data changed
        DataTableModel.clearSortState(table);
        table.fireTableDataChanged();
	}

	// the token argument is unused
	SortedTableListener(DataTableModel dataTableModel, TableAccessToken token) {
		this(dataTableModel);
	}
}
