package com.fenbetix.app.mibbrowser;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * ColorAwareCellRenderer is capable of rendering a color value cell in JList
 * or JTable with a small color rectangle.
 */

public class ColorAwareCellRenderer implements ListCellRenderer,
		TableCellRenderer
{
	/**
	 * One renderer of each kind is reused for every cell, so initRenderer must reset both icon and
	 * text on each call.
	 */
	DefaultListCellRenderer listCellRenderer = new DefaultListCellRenderer();

	DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer();

	int _width;

	int _height;

	public ColorAwareCellRenderer(int width, int height)
	{
		_width = width;
		_height = height;
	}

	private void initRenderer(JLabel component, Object value)
	{
		// Color values draw a _width x _height swatch with no text. Other non-null values show
		// their string with the icon cleared.
		if (value != null && value instanceof Color)
		{
			component.setIcon(new CheckIcon((Color) value, _width, _height,
					true));
			component.setText("");
		}
		else
		{
			// The table's default renderer keeps the last icon, so it is cleared for a null value
			// too; the text of a null value stays as the default renderer just set it.
			component.setIcon(null);
			if (value != null)
			{
				component.setText(String.valueOf(value));
			}
		}
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus)
	{
		// The default renderers return themselves, so this reassignment keeps the same instance.
		listCellRenderer = (DefaultListCellRenderer) listCellRenderer
				.getListCellRendererComponent(list, value, index, isSelected,
						cellHasFocus);
		initRenderer(listCellRenderer, value);
		return listCellRenderer;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		tableCellRenderer = (DefaultTableCellRenderer) tableCellRenderer
				.getTableCellRendererComponent(table, value, isSelected,
						hasFocus, row, column);
		initRenderer(tableCellRenderer, value);
		return tableCellRenderer;
	}
}
