/*
 * Sizing and placement both walk the container's components in index order under the AWT tree lock
 * and skip hidden ones, so the size reported and the positions used count the same components. The
 * two sizing methods share one helper, which sums either minimum or preferred component sizes;
 * layout always uses preferred sizes. No per-component state is kept, so the add and remove
 * callbacks do nothing.
 */
package com.fenbetix.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the visible components out top to bottom, vgap pixels apart, each at its preferred height
 * and left aligned, as a list of check boxes in a scroll pane wants. The size is that of the stack,
 * as wide as the widest component.
 */
public class PanelLayout implements LayoutManager
{
    protected int vgap;

    public PanelLayout()
    {
        this(2);
    }

    public PanelLayout(int vgap)
    {
        this.vgap = vgap;
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        return layoutSize(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return layoutSize(parent, true);
    }

    private Dimension layoutSize(Container parent, boolean minimum)
    {
        synchronized (parent.getTreeLock())
        {
            int width = 0;
            int height = 0;
            int visible = 0;
            for (int i = 0; i < parent.getComponentCount(); i++)
            {
                Component c = parent.getComponent(i);
                if (!c.isVisible())
                    continue;
                Dimension d = minimum ? c.getMinimumSize() : c.getPreferredSize();
                width = Math.max(width, d.width);
                height += d.height;
                visible++;
            }
            // With n visible components there are n-1 gaps: three of height 20 with vgap 2 give
            // 64, and none gives 0 before the insets.
            if (visible > 1)
                height += (visible - 1) * vgap;
            Insets in = parent.getInsets();
            return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
        }
    }

    public void layoutContainer(Container parent)
    {
        synchronized (parent.getTreeLock())
        {
            Insets in = parent.getInsets();
            int y = in.top;
            for (int i = 0; i < parent.getComponentCount(); i++)
            {
                Component c = parent.getComponent(i);
                if (!c.isVisible())
                    continue;
                Dimension d = c.getPreferredSize();
                c.setBounds(in.left, y, d.width, d.height);
                // Each component keeps its own preferred width rather than the container's; the
                // gap added after the last one goes unused.
                y += d.height + vgap;
            }
        }
    }
}
