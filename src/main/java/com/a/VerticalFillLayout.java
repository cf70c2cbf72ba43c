/*
 * Stacks a container's visible children top to bottom, each at the full inner width and its
 * preferred height, except that the tallest one is resized to take up whatever height the others
 * leave. A first pass sums preferred heights and picks the tallest, and a second pass places the
 * components.
 */
package com.a;

import com.ui.FrameUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Vertical layout.
 */
class VerticalFillLayout extends AbstractVerticalLayout {

    public VerticalFillLayout() {
        super(0);
    }

    /**
     * Stacks the visible components; the tallest one gets the leftover height.
     */
      public void layoutContainer(final Container container) {
              // Read once, so both passes see the same value; when true, each loop handles only
              // the first component and skips the visibility check.
              boolean z = FrameUtil.z;

          Insets insets = container.getInsets();
          int x = insets.left;
          int y = insets.top;
          Dimension pd = container.getSize();
          int w = pd.width - insets.left - insets.right;
          int height = pd.height - insets.top - insets.bottom;

          // finds "leftover" cell
          int componentCount = container.getComponentCount();
          int i = 0;
          int maxHeight = 0;
          int rowHeight = 0;
          Component maxComp = null;
          for (; i < componentCount; i++) {
              Component c = container.getComponent(i);
              if (!z) {
                  if (!z && (c.isVisible() == false)) {
                      continue;
                  }
              }
              Dimension d = c.getPreferredSize();
              // Strict comparison keeps the earliest component when several share the greatest
              // height.
              if (!z && (d.height > maxHeight)) {
                  maxHeight = d.height;
                  maxComp = c;
              }
              rowHeight += d.height;
              if (z) break;
          }

          // the leftover cell takes what the other rows leave
          maxHeight = height - (rowHeight - maxHeight);

          // Example: an inner height of 300 with rows of 50, 120 and 40 gives the 120 row 300 -
          // (210 - 120) = 210, so the rows fill exactly 300; rows summing past 300 shrink it below
          // its preferred height.
          for (i = 0; i < componentCount; i++) {
              Component c = container.getComponent(i);
              if (!z) {
                  if (!z && (c.isVisible() == false)) {
                      continue;
                  }
              }
              Dimension d = c.getPreferredSize();

              if (!z) {
                  if (c == maxComp) {
                      d.height = maxHeight;
                  }
              }

              // Each row starts where the previous ended, with no gap between them.
              c.setBounds(x, y, w, d.height);
              y += d.height;
              if (z) break;
          }

      }

}
