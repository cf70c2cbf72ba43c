/*
 * Cell editor that gives the TreeTable's shared tree component as the editor and forwards mouse
 * events from the table to that tree.
 */
package com.fenbetix.util;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class TreeTableCellEditor extends BaseCellEditor implements TableCellEditor {
  final TreeTable treeTable;
  public TreeTableCellEditor(TreeTable treeTable) {
    this.treeTable = treeTable;
  }
  
  public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column)
  {
    return treeTable.tree;
  }

  public boolean isCellEditable(EventObject event) {
    boolean returnValue = false;
    if (event instanceof MouseEvent) {
      // Scans from the right, so the last tree-node column wins. The click's x is shifted by that
      // column's left edge in row 0 so it lands in tree coordinates: a click at x 130 in a column
      // starting at 100 reaches the tree at x 30.
      for (int i = treeTable.getColumnCount() - 1; i >= 0; i--) {
        if (treeTable.getColumnClass(i) == TreeNodeColumn.class) {
          MouseEvent me = (MouseEvent)event;
          MouseEvent newME = new MouseEvent(treeTable.tree, me.getID(),
                                            me.getWhen(), me.getModifiers(),
                                            me.getX()-treeTable.getCellRect(0, i, true).x,
                                            me.getY(),
                                            me.getClickCount(),
                                            me.isPopupTrigger());
          treeTable.tree.dispatchEvent(newME);
          break;
        }
      }
    }
    // Always false, so the table never enters edit mode itself; the click acts only through the
    // tree's own event handling.
    return returnValue;
  }
}
