package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;
import com.fenbetix.util.UIMibTree;

import javax.swing.tree.TreePath;

/**
 * Brings the operation bar in line with the node selected in the MIB tree: its OID goes to the
 * OID combo, and Table View is offered only for a table, a table entry or columns of one table.
 */
class TableViewUpdater
{
    /**
     * treeNode is the newly selected node of tree. The caller detaches its selection listener
     * meanwhile, since the combo update may move the tree selection.
     */
    static void updateTableView(Object treeNode, UIMibTree tree)
    {
        // Stays false for anything that is not a MibTreeNode or has no MibNode, which turns Table
        // View off.
        boolean tableView = false;
        if (treeNode instanceof MibTreeNode)
        {
            MibTreeNode node = (MibTreeNode) treeNode;
            MibNode mibNode = node.getMibTreeNode();
            if (mibNode != null)
            {
                tableView = mibNode.isTableNode() || mibNode.isTableEntryNode()
                        || mibNode.isTableColumnNode();
                // With several nodes selected, Table View stays on only if all of them are columns
                // of one entry. A table or entry node among them turns it off.
                if (tableView && tree.getSelectionCount() > 1)
                {
                    tableView = isColumnsOfOneTable(tree.getSelectionPaths());
                }
                String oidStr = mibNode.getOID().toString();
                // An empty OID or a hidden toolbar leaves the combo unchanged.
                if (oidStr.length() > 0 && BrowserPanel.isToolbarVisible())
                {
                    // as the node's popup menu does: scalars are read at instance .0
                    if (mibNode.isScalarNode())
                    {
                        oidStr += ".0";
                    }
                    BrowserPanel.updateOIDCombo(new NamedValue(oidStr, mibNode.getSyntax()));
                }
            }
            node.setTableView(tableView);
        }
        BrowserPanel.setTableView(tableView);
    }

    /**
     * True when every selected node is a column of the same table entry.
     */
    private static boolean isColumnsOfOneTable(TreePath[] paths)
    {
        Object entry = null;
        for (int i = 0; i < paths.length; i++)
        {
            Object last = paths[i].getLastPathComponent();
            if (!(last instanceof MibTreeNode))
            {
                return false;
            }
            MibNode column = ((MibTreeNode) last).getMibTreeNode();
            if (column == null || !column.isTableColumnNode())
            {
                return false;
            }
            if (entry == null)
            {
                // Parents are compared by reference, so columns count as one table only when
                // getParent returns the same object.
                entry = column.getParent();
            }
            else if (entry != column.getParent())
            {
                return false;
            }
        }
        return true;
    }
}
