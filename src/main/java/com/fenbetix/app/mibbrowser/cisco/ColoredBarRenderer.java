/*
 * Bar renderer that colours each bar by its category column, cycling through the given palette.
 */
package com.fenbetix.app.mibbrowser.cisco;

import java.awt.Paint;

import org.jfree.chart.renderer.category.BarRenderer;

public class ColoredBarRenderer extends BarRenderer {
	private Paint[] _colors;

	public ColoredBarRenderer(Paint[] colors) {
		_colors = colors;
	}

	public Paint getItemPaint(int row, int column) {
		// With three colours, column 4 gets colours[1]. An empty array makes the modulo throw
		// ArithmeticException.
		return _colors[column % _colors.length];
	}
}
