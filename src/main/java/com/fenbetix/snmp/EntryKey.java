package com.fenbetix.snmp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * The agent-side table behind an entry node (MibGroupNode._table). Rows are kept in ascending
 * order of their index suffix; a row added under a suffix already present replaces the old row.
 * Subclasses give the column count and build rows from value lists.
 */
public abstract class EntryKey implements SnmpTableModel
{
	protected Vector _rows = new Vector();
	/**
	 * True when the table answers SNMP requests itself instead of through rows kept in the
	 * agent's OID tree.
	 */
	protected boolean _processSnmpRequestDirectly;
	/** the table node of the agent's tree this table belongs to, null when unbound */
	protected MibGroupNode _tableNode;

	public EntryKey()
	{
	}

	/**
	 * The table of the table node named oid in the agent's tree root: the entry node below it
	 * takes this table for its rows.
	 */
	public EntryKey(MibGroupNode root, String oid)
	{
		// The node found must be a MibGroupNode with at least one child. Its first child is taken
		// as the entry node and gets this table.
		_tableNode = (MibGroupNode) root.search(new Oid(oid));
		((MibGroupNode) _tableNode.getFirstChild())._table = this;
	}

	public EntryKey(boolean processSnmpRequestDirectly)
	{
		_processSnmpRequestDirectly = processSnmpRequestDirectly;
	}

	public boolean isProcessSnmpRequestDirectly()
	{
		return _processSnmpRequestDirectly;
	}

	/**
	 * The index suffix as an Oid; null and "" give the empty Oid.
	 */
	static Oid toOid(String suffix)
	{
		// A lone "." counts as empty too, so a null, empty or "." suffix all give the same key.
		if (suffix == null || suffix.length() == 0 || suffix.equals("."))
			return new Oid();
		return new Oid(suffix);
	}

	public ArrayList addRow(AbstractTableRow row, String indexSuffix)
	{
		ArrayList traps = new ArrayList();
		// A refused row is not added and gets an empty list, and its index suffix is left as it
		// was because setIndexSuffix comes later.
		if (!preAddRow(row))
			return traps;
		row.setIndexSuffix(indexSuffix);
		Oid key = toOid(indexSuffix);
		// The search and the insert run under one lock on _rows, so no other addRow can insert
		// between them.
		synchronized (_rows)
		{
			int i = 0;
			// Rows are scanned in ascending suffix order. An equal key is replaced in place, the
			// first larger key marks the insert point, and with no larger key i ends at size and
			// the row is appended.
			for (int n = _rows.size(); i < n; i++)
			{
				int c = toOid(((AbstractTableRow) _rows.get(i)).getIndexSuffix()).compareTo(key);
				if (c == 0)
				{
					_rows.set(i, row);
					// -1 marks a replacement so the insert below is skipped.
					i = -1;
					break;
				}
				if (c > 0)
					break;
			}
			if (i >= 0)
				_rows.insertElementAt(row, i);
		}
		postAddRow(row);
		// The list returned here is always empty.
		return traps;
	}

	public ArrayList addRow(AbstractTableRow row)
	{
		return addRow(row, row.getIndexSuffix());
	}

	/**
	 * Builds a row of this table from the column values of line (SnmpVariables in column OID
	 * order) and adds it.
	 */
	public ArrayList addRow(Collection line)
	{
		AbstractTableRow row = newEntryInstance();
		if (row == null)
			return new ArrayList();
		int i = 0;
		// Values are set by position, starting at column 0, and nothing compares the size of line
		// with the column count.
		for (Iterator it = line.iterator(); it.hasNext(); i++)
			row.set(i, (SnmpVariable) it.next());
		return addRow(row);
	}

	/**
	 * A new empty row of this table; null for a table that builds no rows from values.
	 */
	public AbstractTableRow newEntryInstance()
	{
		return null;
	}

	/**
	 * Removes the row and the rows that depend on it; returns the traps of the dependent
	 * deletions. A row not in the table deletes nothing.
	 */
	public ArrayList deleteRow(AbstractTableRow row)
	{
		ArrayList traps = new ArrayList();
		if (row == null || !preDeleteRow(row))
			return traps;
		// Removal matches by equals. A row not present stops here, before any dependent rows are
		// touched or postDeleteRow runs.
		if (!_rows.remove(row))
			return traps;
		traps.addAll(row.deleteDependentRows());
		postDeleteRow(row);
		return traps;
	}

	public ArrayList deleteRow(String indexSuffix)
	{
		AbstractTableRow row = getRow(indexSuffix);
		if (row == null)
			return new ArrayList();
		return deleteRow(row);
	}

	public String getIndexSuffix(int i)
	{
		return getRow(i).getIndexSuffix();
	}

	public int getRowCount()
	{
		return _rows.size();
	}

	/**
	 * The number of columns of the entry node; 0 for an unbound table.
	 */
	public int getColumnCount()
	{
		if (_tableNode == null)
			return 0;
		// The column count is the number of children of the entry node, which is the table node's
		// first child.
		return ((MibGroupNode) _tableNode.getFirstChild()).getChildNodeCount();
	}

	public AbstractTableRow getRow(int i)
	{
		return (AbstractTableRow) _rows.get(i);
	}

	public AbstractTableRow getRow(String index)
	{
		return getOID(toOid(index));
	}

	public Vector getRows()
	{
		// This is the live Vector, so rows changed through it skip the ordering and the hooks of
		// addRow.
		return _rows;
	}

	public boolean preAddRow(AbstractTableRow row)
	{
		return true;
	}

	public void postAddRow(AbstractTableRow row)
	{
	}

	public boolean preDeleteRow(AbstractTableRow row)
	{
		return true;
	}

	public void postDeleteRow(AbstractTableRow row)
	{
	}

	public void preSetValue(AbstractTableRow tableRow, VarBind varbind, SnmpPdu request)
	{
	}

	public boolean preSetValue(AbstractTableRow tableRow, VarBind varbind, Collection varbinds)
	{
		return true;
	}

	public void postSetValue(AbstractTableRow tableRow, VarBind varbind, SnmpPdu request)
	{
	}

	public void postSetValue(AbstractTableRow tableRow, VarBind varbind, Collection varbinds)
	{
	}

	public AbstractTableRow getNextOID(Oid id, SnmpPdu request)
	{
		return getNextOID(id);
	}

	/**
	 * The first row whose index suffix sorts after id, or null.
	 */
	public AbstractTableRow getNextOID(Oid id)
	{
		synchronized (_rows)
		{
			for (int i = 0, n = _rows.size(); i < n; i++)
			{
				AbstractTableRow row = (AbstractTableRow) _rows.get(i);
				// The rows are sorted by addRow, so the first larger suffix is the next row in OID
				// order.
				if (toOid(row.getIndexSuffix()).compareTo(id) > 0)
					return row;
			}
		}
		return null;
	}

	public AbstractTableRow getOID(Oid id, SnmpPdu request)
	{
		return getOID(id);
	}

	/**
	 * The row whose index suffix equals id, or null.
	 */
	public AbstractTableRow getOID(Oid id)
	{
		synchronized (_rows)
		{
			for (int i = 0, n = _rows.size(); i < n; i++)
			{
				AbstractTableRow row = (AbstractTableRow) _rows.get(i);
				// The comparison is between parsed Oids, so suffix strings that parse to the same
				// Oid match.
				if (toOid(row.getIndexSuffix()).equals(id))
					return row;
			}
		}
		return null;
	}
}
