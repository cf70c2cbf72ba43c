package com.a;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Base of the vertical layouts: the visible children stacked top to bottom, vgap pixels apart,
 * as wide as the widest.
 */
abstract class ec implements LayoutManager
{
	protected int vgap;

	public ec()
	{
		this(5);
	}

	public ec(int vgap)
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
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return layoutSize(parent, false);
	}

	private Dimension layoutSize(Container parent, boolean preferred)
	{
		Insets insets = parent.getInsets();
		int width = 0;
		int height = 0;
		int visible = 0;
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component c = parent.getComponent(i);
			if (!c.isVisible())
				continue;
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			width = Math.max(width, d.width);
			height += d.height;
			visible++;
		}
		if (visible > 1)
			height += (visible - 1) * vgap;
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}
}
