/*
 * Lays out a container's children at their preferred sizes, either in a left-to-right row or in a
 * horizontally centered top-to-bottom column, chosen by the owner's style, with a 3-pixel gap
 * between them. Preferred and minimum sizes come from the first child alone, plus the container's
 * insets.
 */
package com.a;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

class RowOrColumnLayout implements LayoutManager, Serializable {
    final be owner;

    RowOrColumnLayout(be w) {
        this.owner = w;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        // Only the first child is measured, so extra children don't enlarge the reported size, and
        // a container with no children makes getComponent throw.
        Component comp = parent.getComponent(0);
        if (jc.flag || (comp != null)) {
            Dimension d = comp.getPreferredSize();
            Insets insets = parent.getInsets();
            d.width += insets.left + insets.right;
            d.height += insets.top + insets.bottom;
            return d;
        } else {
            return new Dimension(0, 0);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        try {
            Insets insets = parent.getInsets();
            int nComps = parent.getComponentCount();
            final int GAP = 3;
            int x = insets.left;
            int y = insets.top;
            // The size is reduced by the insets so that the column centering below works within
            // the inner width.
            Dimension containerSize = parent.getSize();
            containerSize.width -= insets.left + insets.right;
            containerSize.height -= insets.top + insets.bottom;
            for (int i = 0;; i++) {
                if (i >= nComps) {
                    return;
                }
                Component comp = parent.getComponent(i);
                comp.setSize(comp.getPreferredSize());
                Dimension size = comp.getSize();
                // Style 0 gives a row; any other value gives a column.
                if (owner._style == 0) {
                    // lay out side by side
                    comp.setBounds(x, y, size.width, size.height);
                    x += size.width + GAP;
                } else {
                    // stack vertically, centered horizontally
                    int xoff = containerSize.width / 2 - owner.getComponent(i).getSize().width / 2;
                    comp.setBounds(xoff, y, size.width, size.height);
                    y += size.height + GAP;
                }
            }
        } catch (Exception ex) {
            // ignore
        }
    }
}
