/*
 * Table model that presents an SnmpTable with rows and columns swapped. Each query is forwarded to
 * the wrapped table with its two indices, or its row and column roles, exchanged. When the wrapped
 * table is also an SnmpTableModelIndex, cell values come from its three-argument getValueAt
 * instead.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.VarBind;

class TransposedTableModel extends MibValueTableModel
{
	SnmpTable _original;
	SnmpTableModelIndex _originalModelIndex;

	public TransposedTableModel(SnmpTable snmptable)
	{
		_original = null;
		_originalModelIndex = null;
		if (!ObfuscationFlags.debugMode)
		{
			_original = snmptable;
			// If the table does not implement that interface, _originalModelIndex stays null, and
			// getValueAt then uses the plain lookup.
			if (!(snmptable instanceof SnmpTableModelIndex))
				return;
		}
		_originalModelIndex = (SnmpTableModelIndex) snmptable;
	}

	public String getColumnDataType(int i, int j)
	{
		return _original.getColumnDataType(j, i);
	}

	public String getColumnName(int i, int j)
	{
		return _original.getColumnName(j, i);
	}

	public int getRowCount()
	{
		// For example, a wrapped table of 3 rows and 10 columns appears here as 10 rows and 3
		// columns.
		return _original.getColumnCount();
	}

	public int getColumnCount()
	{
		return _original.getRowCount();
	}

	public Object getValueAt(int i, int j)
	{
		Object obj = _originalModelIndex;
		if (!ObfuscationFlags.debugMode)
		{
			if (_originalModelIndex != null)
				return _originalModelIndex.getValueAt(j, i, true);
			obj = _original.getValueAt(j, i);
		}
		return obj;
	}

	public String getColumnName(int i)
	{
		// Headers are 1-based positions, so column 0 shows "1".
		return "" + (i + 1);
	}

	public VarBind[] getRow(int i)
	{
		return _original.getColumn(i);
	}

	public VarBind[] getColumn(int i)
	{
		return _original.getRow(i);
	}
}
