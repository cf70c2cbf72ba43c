/*
 * Lays out visible children in one row from the left inset, each at full inner height. Every child
 * except the designated big one gets its preferred width, and the big one gets whatever width
 * remains. Preferred size is the container's current width with a fixed height.
 */
package com.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

class BigComponentLayout implements LayoutManager {
  /**
   * Fixed preferred height; the constructor always replaces this default.
   */
  int _height = 20;
  Component _bigComp;

  public BigComponentLayout(Component bigComp, int Height) {
    _bigComp = bigComp;
    _height = Height;

  }

  public void addLayoutComponent(String s, Component c) {
  }
  public void removeLayoutComponent(Component c) {
  }
  public Dimension preferredLayoutSize(Container target) {
    Dimension size = target.getSize();
    return new Dimension(size.width, _height);
  }

  public void setHeight(int height) {
        _height = height;
  }

  /**
   * Sizes as if the children were stacked: the widest minimum width and the summed minimum
   * heights, plus insets.
   */
  public Dimension minimumLayoutSize(Container target) {
    Insets insets = target.getInsets();
    int ncomponents = target.getComponentCount();
    int w = 0;
    int h = 0;

    for (int i = 0; i < ncomponents; i++) {
      Component comp = target.getComponent(i);
      if (comp.isVisible()) {
        Dimension d = comp.getMinimumSize();
        if (w < d.width) w = d.width;
        h += d.height;
      }
    }

    return new Dimension(insets.left + insets.right + w,
			 insets.top + insets.bottom + h);
  }
  public void layoutContainer(Container target) {
    Insets insets = target.getInsets();

    int start_x = insets.left;
    // Holds the top inset and serves as every child's y coordinate.
    int size_x = insets.top;

    Dimension targetDim = target.getSize();
    int targetWidth = targetDim.width - insets.left - insets.right;

    int ncomponents = target.getComponentCount();
    int targetHeight = 0;
    int used_space = 0;
    targetHeight = (targetDim.height - insets.top - insets.bottom);

    for (int i = 0; i < ncomponents; i++) {
      Component comp = target.getComponent(i);
      if( (!comp.isVisible()) ) continue;

      if(comp == _bigComp) continue;

      used_space += comp.getPreferredSize().width;
    }
    // the big component takes all the width left over by the others
    targetWidth -= used_space;

    for (int i = 0; i < ncomponents; i++) {
      Component comp = target.getComponent(i);
      if(!comp.isVisible()) continue;

      int comp_width = comp.getPreferredSize().width;
      if(comp == _bigComp){
	 // Example: an inner width of 500 with others preferring 80 and 120 leaves 300 here; if the
	 // big component is not a visible child, that space stays empty.
	 comp_width = targetWidth;
      }
      comp.setBounds(start_x, size_x, comp_width, targetHeight);

      start_x += comp_width;
    }
  }

}
