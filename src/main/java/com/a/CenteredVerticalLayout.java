/*
 * Stacks the container's visible children top to bottom, each as tall as its size and separated by
 * vgap. When isVertical is set, each child is centered horizontally. Insets and size come from the
 * container given to the constructor, while the children come from the parent passed to
 * layoutContainer. If the preferred layout is too tall, minimum sizes are used instead.
 */
package com.a;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

class CenteredVerticalLayout extends AbstractVerticalLayout
{
	Container _container = null;
	boolean isVertical = true;

	public CenteredVerticalLayout (Container container)
	{
		_container = container;
	}

	public void layoutContainer (Container parent)
	{
		Insets insets = _container.getInsets();
		Dimension iS = _container.getSize();
		int int_y = insets.top;
		int int_x = insets.left + 10;
		int count = parent.getComponentCount();
		boolean needWeightedLayout = false;
		iS.height = iS.height - insets.top - insets.bottom;
		int size = preferredLayoutSize(parent).height;
		// For example, with 200 pixels left between the insets and a preferred height of 250,
		// every child is laid out at its minimum size rather than only the ones that do not fit.
		if (size > iS.height) {
			needWeightedLayout = true;
		}

		for (int i = 0; i < count; i++) {
			Component comp = parent.getComponent(i);
			if (comp.isVisible()) {
				Dimension d;
				if (needWeightedLayout) {
					d = comp.getMinimumSize();
				} else {
					d = comp.getPreferredSize();
				}
				int x;
				if (isVertical) {
					// Centering uses the full width without subtracting insets: with a width of
					// 300 and a child 100 wide, x is 300/2 - 100/2 = 100.
					x = iS.width / 2 - d.width / 2;
				} else {
					x = int_x;
				}
				comp.setBounds(x, int_y, d.width, d.height);
				int_y += (d.height + vgap);
			}
		}
	}
}
