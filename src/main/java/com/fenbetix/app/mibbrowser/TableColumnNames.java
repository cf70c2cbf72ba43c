package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;

import java.util.Vector;

/**
 * The table columns selected in the MIB tree. A table view opened with some columns selected
 * shows only those columns; with none (a table or entry node selected) it shows the whole table.
 */
class TableColumnNames
{
    /**
     * Static, so one list is shared by every caller until cleanColumnNames empties it.
     */
    private static Vector _columnNodes = new Vector();

    static void cleanColumnNames()
    {
        _columnNodes.clear();
    }

    /**
     * Adds the node if it is a table column not yet in the list; other nodes are left out.
     */
    static void updateColumnNames(MibNode node)
    {
        // contains relies on MibNode.equals, so that method decides what counts as a duplicate.
        if (node != null && node.isTableColumnNode() && !_columnNodes.contains(node))
        {
            _columnNodes.add(node);
        }
    }

    /**
     * The selected column nodes (MibNode), in selection order.
     */
    static Vector getColumnNames()
    {
        // Returns the shared Vector itself, so changes made by a caller alter the list for
        // everyone.
        return _columnNodes;
    }
}
