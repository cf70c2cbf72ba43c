package com.fenbetix.util;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws a tree node with the icon and tool tip its PopupTreeNode gives; other nodes, and nodes
 * without an icon of their own, keep the default look.
 */
public class MibTreeCellRenderer extends DefaultTreeCellRenderer
{
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // One component is reused for every row, so the default setup runs first.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof PopupTreeNode)
        {
            PopupTreeNode node = (PopupTreeNode) value;
            Icon icon = node.getIcon();
            if (icon != null)
            {
                setIcon(icon);
            }
            setToolTipText(node.getToolTipText());
        }
        else
        {
            // Clears a tool tip left by an earlier PopupTreeNode row.
            setToolTipText(null);
        }
        return this;
    }
}
