package com.fenbetix.util;

import com.fenbetix.app.mibbrowser.MibTreeNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Mouse handling of the MIB tree: a popup click selects the node under the mouse and shows its
 * menu; a double click on a MIB node runs the node's default operation.
 */
public class MibTreeMouseListener extends MouseAdapter
{
    JTree _tree;

    public MibTreeMouseListener(JTree tree)
    {
        _tree = tree;
    }

    /**
     * Platforms raise the popup trigger on press or on release, so both events are checked.
     */
    @Override
    public void mousePressed(MouseEvent e)
    {
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        showPopup(e);
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        // Only a plain double click runs the default operation; a popup trigger is left to
        // showPopup.
        if (e.getClickCount() != 2 || e.isPopupTrigger())
        {
            return;
        }
        TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
        if (path != null && path.getLastPathComponent() instanceof MibTreeNode)
        {
            ((MibTreeNode) path.getLastPathComponent()).handleDoubleClick(e);
        }
    }

    private void showPopup(MouseEvent e)
    {
        if (!e.isPopupTrigger())
        {
            return;
        }
        TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
        // Clicks off any row, or on nodes that are not PopupTreeNodes, do nothing.
        if (path == null || !(path.getLastPathComponent() instanceof PopupTreeNode))
        {
            return;
        }
        // the menu acts on the selection, so a node outside it becomes the only selected one
        if (!_tree.isPathSelected(path))
        {
            _tree.setSelectionPath(path);
        }
        JPopupMenu popup = ((PopupTreeNode) path.getLastPathComponent()).getPopupMenu();
        // A node may give no menu, and then nothing is shown.
        if (popup != null)
        {
            popup.show(_tree, e.getX(), e.getY());
        }
    }
}
