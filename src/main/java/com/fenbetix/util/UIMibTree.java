package com.fenbetix.util;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The MIB tree of the browser window: a JTree over a DefaultTreeModel whose nodes are the loaded
 * MIB modules. Node tool tips are shown.
 */
public class UIMibTree extends JTree
{
    public UIMibTree(TreeNode root)
    {
        super(new DefaultTreeModel(root));
        // A JTree shows tool tips only once registered with the ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /**
     * Tells the tree that the children of node were replaced, e.g. after MIBs were loaded below
     * it.
     */
    public void nodeStructureChanged(TreeNode node)
    {
        ((DefaultTreeModel) getModel()).nodeStructureChanged(node);
    }

    /**
     * Expands node and every node below it.
     */
    public void expandNode(TreeNode node)
    {
        // getPathToRoot builds the path from the root down to node.
        expandAll(new TreePath(((DefaultTreeModel) getModel()).getPathToRoot(node)));
    }

    private void expandAll(TreePath path)
    {
        TreeNode node = (TreeNode) path.getLastPathComponent();
        // Leaves have nothing to expand.
        if (node.isLeaf())
        {
            return;
        }
        // The parent is expanded before its children; recursion goes as deep as the tree.
        expandPath(path);
        for (Enumeration e = node.children(); e.hasMoreElements();)
        {
            expandAll(path.pathByAddingChild(e.nextElement()));
        }
    }
}
