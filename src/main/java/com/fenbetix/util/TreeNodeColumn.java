package com.fenbetix.util;

import javax.swing.tree.TreeModel;

/**
 * Tree model whose nodes also have column values, for a TreeTable. A column whose class is
 * TreeNodeColumn.class is drawn as the tree.
 */
public interface TreeNodeColumn extends TreeModel
{
    public int getColumnCount();

    public String getColumnName(int column);

    public Class getColumnClass(int column);

    /**
     * node is null for a row the tree does not show (see TreeTableModel.nodeForRow).
     */
    public Object getValueAt(Object node, int column);

    public boolean isCellEditable(Object node, int column);

    public void setValueAt(Object aValue, Object node, int column);
}
