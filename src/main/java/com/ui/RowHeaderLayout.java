package com.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Lays out the row panes of a CTableRowHeader, each as high as its table row; the bars between
 * them are as high as the divider size.
 */
class RowHeaderLayout implements LayoutManager {
    final CTableRowHeader owner;

    RowHeaderLayout(CTableRowHeader owner) {
        this.owner = owner;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        // The size comes from owner, not summed from the children.
        return owner.getPreferredSize();
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        int width = parent.getWidth();
        int y = 0;
        int row = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            // Bars take the divider size and do not advance row. E.g. children label, bar, label
            // get the row 0 height, then _dividerSize, then the row 1 height.
            int height = (c instanceof com.a.a.SplitBar) ? owner._dividerSize : owner.getRowHeight(row++);
            c.setBounds(0, y, width, height);
            y += height;
        }
    }
}
