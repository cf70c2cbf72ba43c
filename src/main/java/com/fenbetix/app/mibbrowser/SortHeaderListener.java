/*
 * Header mouse listener that sorts a TrapTableModel by the clicked column. The click's x position
 * is turned into a view column and then into its model index. So the sort follows the model's
 * column even after columns are dragged into a new order.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Listener wrapper to sort data when column header clicked.
 *
 */
class SortHeaderListener extends MouseAdapter {

  final TrapTableModel model;
  
  private SortHeaderListener(TrapTableModel model) {
    this.model = model;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    JTableHeader h = (JTableHeader) e.getSource();
    TableColumnModel columnModel = h.getColumnModel();
    int viewColumn = columnModel.getColumnIndexAtX(e.getX());
    int column = columnModel.getColumn(viewColumn).getModelIndex();
    if (column != -1) {
      model.sort(column);
    }

  }
  
  // accessor constructor used by the enclosing class
  SortHeaderListener(TrapTableModel model, UnusedHolder uh) {
    this(model);
  }
}
