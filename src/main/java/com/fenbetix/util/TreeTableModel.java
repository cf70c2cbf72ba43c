package com.fenbetix.util;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Table model over the rows a JTree shows: row i is the node in the tree's row i. Expanding or
 * collapsing changes the rows at once; changes of the tree model are passed on later, after the
 * tree has taken them in.
 */
public class TreeTableModel extends AbstractTableModel
{
    private final JTree _tree;
    private final TreeNodeColumn _treeNodeColumn;

    public TreeTableModel(TreeNodeColumn treeNodeColumn, JTree tree)
    {
        _tree = tree;
        _treeNodeColumn = treeNodeColumn;
        tree.addTreeExpansionListener(new TreeExpansionHandler(this));
        treeNodeColumn.addTreeModelListener(new TreeModelHandler(this));
    }

    public int getColumnCount()
    {
        return _treeNodeColumn.getColumnCount();
    }

    public String getColumnName(int column)
    {
        return _treeNodeColumn.getColumnName(column);
    }

    public Class getColumnClass(int column)
    {
        return _treeNodeColumn.getColumnClass(column);
    }

    public int getRowCount()
    {
        // Rows are the tree's visible rows, so children of collapsed nodes are not rows.
        return _tree.getRowCount();
    }

    /** The node shown in the row, or null when there is no such row. */
    protected Object nodeForRow(int row)
    {
        // getPathForRow gives null for a row out of range.
        TreePath treePath = _tree.getPathForRow(row);
        return treePath == null ? null : treePath.getLastPathComponent();
    }

    public Object getValueAt(int row, int column)
    {
        // The node may be null; TreeNodeColumn implementations receive it as is.
        return _treeNodeColumn.getValueAt(nodeForRow(row), column);
    }

    public boolean isCellEditable(int row, int column)
    {
        return _treeNodeColumn.isCellEditable(nodeForRow(row), column);
    }

    public void setValueAt(Object value, int row, int column)
    {
        _treeNodeColumn.setValueAt(value, nodeForRow(row), column);
    }

    /**
     * Fires a data change on the event thread once the pending events are done.
     */
    protected void delayedFireTableDataChanged()
    {
        // invokeLater runs after events already queued, so the JTree has updated its rows before
        // the table reads them again.
        SwingUtilities.invokeLater(new TableRefreshTask(this));
    }
}
