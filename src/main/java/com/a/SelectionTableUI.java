/*
 * Table UI that installs a TableMouseHandler, which calls back into updateTableSelectionModel to
 * change a cell selection held per column in the table's lc model.
 */
package com.a;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

class SelectionTableUI extends BasicTableUI {
  public SelectionTableUI() {
  }

  public static ComponentUI createUI(JComponent c) {
    return new SelectionTableUI();
  }

  protected MouseInputListener createMouseInputListener() {
    return new TableMouseHandler(this);
  }

  protected JTable getTable() {
    return table;
  }

  /**
   * Toggle takes precedence over extend, so control with shift toggles the cell; the table must be
   * an oe or the cast throws.
   */
  protected void updateTableSelectionModel(int row, int column, boolean toggle,
                                           boolean extend) {
    oe table = (oe) getTable();
    // The view column is turned into a model column first, so the anchor and the selection both
    // use the model's numbering.
    column = table.convertColumnIndexToModel(column);
    lc tsm = table.getTableSelectionModel();
    int anchorIndex = tsm.getListSelectionModelAt(column).getAnchorSelectionIndex();

    if (toggle) {
      if (tsm.isSelected(row, column)) {
         tsm.removeSelection(row,column);
      } else
          tsm.addSelection(row,column);
    }
    else if (!extend) {
          tsm.clearSelection();
          tsm.setSelection(row, column);
      }
    else if (anchorIndex == -1) {
             tsm.clearSelection();
             tsm.setSelection(row, column);
         }
    else
     tsm.setSelectionInterval(anchorIndex,row,column);
  }
}
