package com.ui;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table of text values read row by row (e.g. from a CSV file). Rows may be of unequal length:
 * the table is as wide as its widest row and a missing cell reads as "".
 */
public class DataTable extends AbstractTableModel
{
	private final List<String[]> _rows;

	private final int _columnCount;

	public DataTable(List<String[]> rows)
	{
		_rows = rows;
		int max = 0;
		for (String[] row : rows)
			max = Math.max(max, row.length);
		_columnCount = max;
	}

	public int getRowCount()
	{
		return _rows.size();
	}

	public int getColumnCount()
	{
		return _columnCount;
	}

	public Object getValueAt(int row, int column)
	{
		String[] r = _rows.get(row);
		return column < r.length ? r[column] : "";
	}
}
