/*
 * Mouse handler that lets the base table handling run first. Then, for left presses on a cell, and
 * only if any current cell editor agrees, it focuses the table and hands the row, column, control
 * state and shift state to updateTableSelectionModel.
 */
package com.a;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellEditor;

    public class TableMouseHandler extends BasicTableUI.MouseInputHandler
{

    public TableMouseHandler(SelectionTableUI selectionTableUI) {
      // MouseInputHandler is an inner class of BasicTableUI, so its constructor must be called on
      // the enclosing UI instance.
      selectionTableUI.super();
      owner = selectionTableUI;
    }

    public void mousePressed(MouseEvent e) {
      super.mousePressed(e);
      if(!SwingUtilities.isLeftMouseButton(e)) {
          return;
      }

      Point p = e.getPoint();


      int row = owner.getTable().rowAtPoint(p);
      int column = owner.getTable().columnAtPoint(p);
      if(column == -1) {
          return;
      }


      if(row == -1) {
          return;
      } else {
          TableCellEditor editor = owner.getTable().getCellEditor();
          if(editor != null && !editor.shouldSelectCell(e)) {
              return;
          }
          owner.getTable().requestFocus();
          owner.updateTableSelectionModel(row, column, e.isControlDown(),
                                          e.isShiftDown());
          // Only shift-extended selections reach the explicit repaint below.
          if(!e.isShiftDown()) {
              return;
          }
      }
      owner.getTable().repaint();
    }


    final SelectionTableUI owner;
}
