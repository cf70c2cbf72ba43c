package com.fenbetix.util;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node that carries its own popup menu, icon and tool tip, for the tree's renderer and
 * mouse listener to show.
 */
public class PopupTreeNode extends DefaultMutableTreeNode
{
    /** Image name of the node's icon, for subclasses that load it. */
    protected String _imageName;
    /** Menu shown on a popup click on the node; null for none. */
    protected JPopupMenu _popup;
    /**
     * Tool tip text; null for none.
     */
    protected String _tooltip;

    /**
     * _popup and _tooltip start null; subclasses set them.
     */
    public PopupTreeNode(Object userObject)
    {
        super(userObject);
    }

    /**
     * Icon shown for the node; null leaves the renderer's default icon.
     */
    public Icon getIcon()
    {
        // Always null here; subclasses override it to supply an icon, e.g. one loaded from
        // _imageName.
        return null;
    }

    public JPopupMenu getPopupMenu()
    {
        return _popup;
    }

    public String getToolTipText()
    {
        return _tooltip;
    }
}
