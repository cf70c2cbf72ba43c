package com.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

class HeaderSortListener extends MouseAdapter {
    final CompareResultTable table;

    HeaderSortListener(final CompareResultTable table) {
        super();
        this.table = table;
    }

    /**
     * Sorts by the released column if sorting is enabled
     * and the model can sort.
     * @param event MouseEvent
     */
      public void mouseReleased(final MouseEvent event) {
              boolean z = FrameUtil.z;

          // Clicks do nothing unless sorting is on and the table's model is a BaseTableModel, because only a
          // BaseTableModel can sort.
          if ((z || table._sortEnabled) && (table.getModel() instanceof BaseTableModel)) {

              TableColumnModel tc = table.getColumnModel();
              int columnIndex = tc.getColumnIndexAtX(event.getX());
              // The view index can differ from the model index once columns are moved, so the
              // model is given the model index.
              int modelIndex = tc.getColumn(columnIndex).getModelIndex();

              BaseTableModel trm = (BaseTableModel) table.getModel();

              if (z || trm.isSortable(modelIndex)) {  // check if it's sortable

                  // Clicking the already sorted column flips the direction.
                  if (!z && (table._sortedColumnIndex == columnIndex)) {
                      // Clicking a new column keeps the current direction; only a repeated click
                      // on the same column flips it.
                      table._sortedColumnAscending = !table._sortedColumnAscending;
                  }

                  // The index is stored before the model sorts, so the next click can tell a
                  // repeat from a new column.
                  table._sortedColumnIndex = columnIndex;

                  // Pass this onto the model that sorts.
                  trm.setSortByColumn(modelIndex, table._sortedColumnAscending);
              }

          }
    }
}
