/*
 * Listens for expansion events on a MIB tree, expanding single-child nodes automatically and
 * notifying nodes when they collapse; events for nodes of other types are ignored.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

class TreeExpansionHandler implements TreeExpansionListener {
    JTree _tree;

    public TreeExpansionHandler(JTree tree) {
        _tree = tree;
    }

    public void treeExpanded(TreeExpansionEvent event) {
        MibTreeNode node = null;
        Object obj = event.getPath().getLastPathComponent();

        if (obj instanceof MibTreeNode) {
            node = (MibTreeNode) obj;
        } else {
            return;
        }

        // Because expandPath fires treeExpanded again, a chain of single-child nodes opens down to
        // the first node with zero or several children.
        if (node.getChildCount() == 1) {
            MibTreeNode childNode = (MibTreeNode) node.getChildAt(0);
            _tree.expandPath(new TreePath(childNode.getPath()));
        }
    }


    public void treeCollapsed(TreeExpansionEvent event) {
        MibTreeNode node = null;
        Object obj = event.getPath().getLastPathComponent();

        if (obj instanceof MibTreeNode) {
            node = (MibTreeNode) obj;
        } else {
            return;
        }

        node.collapsed();
    }
}
