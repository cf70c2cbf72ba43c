package com.fenbetix.util;

import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Selection model of a TreeTable: the tree's selection, kept in step with the table's row
 * selection. The row selection drives; the tree follows.
 */
public class SelectionPanel extends DefaultTreeSelectionModel
{
    /**
     * The tree whose rows are the table's rows; row numbers map to paths through it.
     */
    private final JTree _tree;
    /** Set while the list selection is being changed from here, so its events are ignored. */
    private boolean _updatingListSelectionModel;

    public SelectionPanel(JTree tree)
    {
        _tree = tree;
        // Row selection changes reach this model through SelectedRowsListener.
        getListSelectionModel().addListSelectionListener(new SelectedRowsListener(this));
    }

    public ListSelectionModel getListSelectionModel()
    {
        return listSelectionModel;
    }

    /**
     * Resets the row selection from the selected paths, as the tree's own reset would.
     */
    public void resetRowSelection()
    {
        // Re-entry guard: a reset set off while the selection is being changed here returns at
        // once instead of looping.
        if (_updatingListSelectionModel)
            return;
        _updatingListSelectionModel = true;
        try
        {
            super.resetRowSelection();
        }
        finally
        {
            // In finally, so the flag is cleared even if the superclass throws; otherwise every
            // later update would be ignored.
            _updatingListSelectionModel = false;
        }
    }

    /**
     * Selects the paths of the rows selected in the list selection model.
     */
    protected void updateSelectedPathsFromSelectedRows()
    {
        if (_updatingListSelectionModel)
            return;
        _updatingListSelectionModel = true;
        try
        {
            int min = listSelectionModel.getMinSelectionIndex();
            int max = listSelectionModel.getMaxSelectionIndex();
            // The tree selection is rebuilt from scratch, so paths of rows no longer selected drop
            // out.
            clearSelection();
            if (min != -1 && max != -1)
            {
                // Only min..max is scanned; unselected rows in between are skipped.
                for (int row = min; row <= max; row++)
                {
                    if (listSelectionModel.isSelectedIndex(row))
                    {
                        TreePath path = _tree.getPathForRow(row);
                        // A row the tree has no path for, e.g. past its last row, is skipped.
                        if (path != null)
                            addSelectionPath(path);
                    }
                }
            }
        }
        finally
        {
            _updatingListSelectionModel = false;
        }
    }
}
