/*
 * Places the container's children one after another along the split axis, in child order, each at
 * its preferred length and stretched to the full inside size across. The preferred size sums the
 * lengths and takes the largest cross size, plus insets; the minimum is the same, and nothing is
 * shrunk, so children past the container's end are placed outside it.
 */
package com.a.a;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JSplitPane;

/**
 * Lays out the panes and bars of a split container one after another, each at its preferred size
 * along the split and stretched across it.
 */
public class SplitContainerLayout implements LayoutManager {
    /**
     * Any value other than JSplitPane.VERTICAL_SPLIT lays the children side by side.
     */
    private final int _orientation;

    public SplitContainerLayout(int orientation) {
        _orientation = orientation;
    }

    private boolean isVertical() {
        return _orientation == JSplitPane.VERTICAL_SPLIT;
    }

    /**
     * Nothing is recorded; the layout reads the container's children each time.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        int along = 0, across = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Dimension d = parent.getComponent(i).getPreferredSize();
            // Example, vertical: panes 100 and 200 high with a 5-pixel bar between give 305, plus
            // the top and bottom insets.
            along += isVertical() ? d.height : d.width;
            across = Math.max(across, isVertical() ? d.width : d.height);
        }
        return isVertical()
                ? new Dimension(across + in.left + in.right, along + in.top + in.bottom)
                : new Dimension(along + in.left + in.right, across + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int pos = isVertical() ? in.top : in.left;
        int across = isVertical() ? parent.getWidth() - in.left - in.right : parent.getHeight() - in.top - in.bottom;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            Dimension d = c.getPreferredSize();
            if (isVertical()) {
                c.setBounds(in.left, pos, across, d.height);
                pos += d.height;
            } else {
                c.setBounds(pos, in.top, d.width, across);
                pos += d.width;
            }
        }
    }
}
