/*
 * Square sort-direction arrow whose width and height are both the given size. It is painted as a
 * bevelled triangle in shades of the host component's background, or of gray when there is no
 * component. Descending arrows point down and ascending ones point up. Each higher priority value
 * draws a smaller arrow.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class SortIcon
	implements Icon
{

	public void paintIcon(Component component, Graphics g, int i, int j)
	{
		Color color;
		if (component == null)
		{
			color = Color.GRAY;
		}
		else
		{
			color = component.getBackground();
		}
		Color color1 = color;
		// Size is halved with integer division, then shrunk by 20% per priority level. Size 12
		// gives 6 at priority 0 and 4 at priority 1, since 4.8 is truncated.
		int k = (int)((double)(size / 2) * Math.pow(0.8D, priority));
		int l = descending ? k : -k;
		// Keeps the triangle in the same band both ways: with size 12 and k 6, descending puts the
		// base at offset 4 and the tip at 10, while ascending puts the tip at 4 and the base at
		// 10.
		j += (5 * size) / 6 + (descending ? -l : 0);
		int i1 = descending ? 1 : -1;
		g.translate(i, j);
		g.setColor(color1.darker());
		// Each side is drawn twice, shifted one pixel by i1 in the tip's direction; the left side
		// is darker and the right side brighter.
		g.drawLine(k / 2, l, 0, 0);
		g.drawLine(k / 2, l + i1, 0, i1);
		g.setColor(color1.brighter());
		g.drawLine(k / 2, l, k, 0);
		g.drawLine(k / 2, l + i1, k, i1);
		if (descending)
		{
			g.setColor(color1.darker().darker());
		}
		else
		{
			g.setColor(color1.brighter().brighter());
		}
		g.drawLine(k, 0, 0, 0);
		g.setColor(color1);
		// Undoes the translation so the caller's Graphics origin is unchanged.
		g.translate(-i, -j);
	}

	public int getIconWidth()
	{
		return size;
	}

	public int getIconHeight()
	{
		return size;
	}

	public SortIcon(boolean flag, int i, int j)
	{
		descending = flag;
		size = i;
		priority = j;
	}
	private boolean descending;
	private int size;

	private int priority;
}
