/*
 * Backs the received-traps table with four string columns (description, source, time, severity)
 * over a vector of TrapEvent, where new entries are inserted at the front and the vector is capped
 * at MAX_RECORDS. The addTrap overloads record each event in a PDU-keyed table and hand it to
 * ActionHelper; addNewTrap inserts an event into the visible list. The sort column and sort state
 * are static fields shared by every instance, and they are set before each Collections.sort call.
 * The header wiring in setTableHeader lets clicks trigger sort and lets the renderer fetch the
 * sort icon through getHeaderIcon.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.IncomingPdu;
import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.PduBase;
import com.fenbetix.snmp.V1Trap;
import com.fenbetix.util.MibBrowserUtil;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

public class TrapTableModel extends AbstractTableModel
{
	public static final int MAX_RECORDS = 5000;

	/**
	 * STATUE cycles through these states with (STATUE + 1) % 3, giving 0 → 1 → 2 → 0.
	 */
	public static final int DESCENDING = 1, NOT_SORTED = 0, ASCENDING = 2;
	/**
	 * Collections.sort is called without a comparator, so these statics are the only sort
	 * parameters; they are set before each sort.
	 */
	public static int SORTINDEX = 0;
	public static int STATUE = 0; // 0 - NOT_SORTED, 1 - DESCENDING, 2 -
									// ASCENDING

	private JTableHeader _tableHeader;
	private Vector _traps;
	/**
	 * Holds the first event seen for each PDU; the cap in addNewTrap and clear() do not touch it.
	 */
	private Hashtable _allTraps;
	private SortHeaderListener _mouseListener = new SortHeaderListener(this, null);
	
	private static final String[] COLUMN_NAMES;
	static{
		 COLUMN_NAMES = new String[]{MibBrowserUtil.getString("Description"), MibBrowserUtil.getString("Source"), MibBrowserUtil.getString("Time"), MibBrowserUtil.getString("Severity")};
	}
	final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static Class[] TYPE = new Class[]{String.class,
			String.class, String.class, String.class};

	public JTableHeader getTableHeader()
	{
		return _tableHeader;
	}

	public void setTableHeader(JTableHeader tableHeader)
	{
		_tableHeader = tableHeader;
		// A null header is accepted and simply leaves sorting and icons unwired.
		if (_tableHeader == null)
		{
			return;
		}
		_tableHeader.addMouseListener(_mouseListener);

		// The header's existing renderer is wrapped, so that IconCellRenderer can add the sort
		// icon to it.
		_tableHeader.setDefaultRenderer(new IconCellRenderer(this, _tableHeader
				.getDefaultRenderer()));
	}

	public Vector getTraps()
	{
		return _traps;
	}

	public void sort(int column)
	{
		SORTINDEX = column;
		// The state advances on every call even when the column changes, so a click on a new
		// column that follows DESCENDING sorts it ASCENDING.
		STATUE = (STATUE + 1) % 3;
		Collections.sort(_traps);
		fireTableDataChanged();
		if (_tableHeader == null)
		{
			return;
		}
		_tableHeader.repaint();
	}

	public TrapTableModel()
	{
		_traps = new Vector<TrapEvent>();
		_allTraps = new Hashtable();
	}

	public TrapEvent getTrap(int index)
	{
		return (TrapEvent) _traps.get(index);
	}

	public synchronized void addNewTrap(TrapEvent evt)
	{	
		// At the cap, the list is sorted on column 2 in DESCENDING state and its last element
		// removed. STATUE then drops back to NOT_SORTED while SORTINDEX stays 2, and the size
		// never exceeds 5000.
		if(_traps.size() == MAX_RECORDS)
		{
			SORTINDEX = 2;
			STATUE = 1;
			Collections.sort(_traps);
			_traps.remove(MAX_RECORDS - 1);
			STATUE = 0;
		}
		_traps.add(0, evt);
		fireTableDataChanged();
	}

	// add a new trap
	public synchronized void addTrap(PduBase trap, long time)
	{
		TrapEvent event = new TrapEvent(trap);
		event.setIpAddress(getIpAddress(trap));

		// For a repeated PDU, the table keeps the first event, but the new event still goes to
		// ActionHelper.
		if (!_allTraps.containsKey(trap))
		{
			_allTraps.put(trap, event);
		}
		event.setTime(new Date(time));
		
		ActionHelper.addTrap(event);		
	}

	// add an existing trap event
	public synchronized void addTrap(TrapEvent trapEvent)
	{
		PduBase trap = trapEvent.getTrap();
		if (!_allTraps.containsKey(trap))
		{
			_allTraps.put(trap, trapEvent);
		}

		ActionHelper.addTrap(trapEvent);
	}

	public Collection getReceivedTrapsCollection()
	{
		// This is the Hashtable's live values view, not a copy.
		return _allTraps.values();
	}

	public static String getDescription(PduBase trap)
	{
		MibBrowserConfig config = MainFrame.getConfig();
		String description = "";

		// if dealing with SNMPv1 Traps
		if (trap instanceof V1Trap)
		{
			V1Trap v1trap = (V1Trap) trap;
			int generic = v1trap.getGeneric();
			// generic code 6: enterprise specific trap
			if (generic == 6)
			{
				// The mask reads the specific code as unsigned, so -1 shows as "Specific:
				// 4294967295".
				description = "Specific: " + (v1trap.getSpecific() & 0xffffffffL);

				String translated = MibRegistry.translateSnmpV1Trap(v1trap);
				if (translated != null)
				{
					description = translated;
				}
				else
				{
					// no translation found, append the enterprise OID
					Oid enterpriseOid = v1trap.getEnterprise();
					if (enterpriseOid != null)
					{
						description += "; " + formatDescription(enterpriseOid, config.getDefaultCharacterNum());
					}
				}

			}
			else
			{
				// A null generic string falls back to, for example, "Unknown generic code:9".
				description = v1trap.getGenericString();
				if (description == null)
				{
					description = "Unknown generic code:" + v1trap.getGeneric();
				}
				String translated = MibRegistry.translateSnmpV1Trap(v1trap);
				if (translated != null)
				{
					description = translated;
				}
				else
				{
					// no translation found, append the enterprise OID
					Oid enterpriseOid = v1trap.getEnterprise();
					if (enterpriseOid != null)
					{
						description += "; " + formatDescription(enterpriseOid, config.getDefaultCharacterNum());
					}
				}
			}

		}
		else
		{
			// show the SNMPv2/v3 trap oid in the description column
			Oid snmpTrapOid = ((IncomingPdu) trap).getSnmpTrapOID();
			// A missing trap OID yields the bare prefix "trapOID: ".
			description = (snmpTrapOid == null) ? "trapOID: " : formatDescription(snmpTrapOid, config.getDefaultCharacterNum());
		}

		return description;
	}

	/*
	 * format the given description to the format of "...value1.value2.value3"
	 * where "tokenNumber" sets the number of displayed tokens
	 */
	private static String formatDescription(Oid oid, int tokenNumber)
	{
		// For example, "a.b.c.d.e" with tokenNumber 2 gives "...d.e", while an OID of two or fewer
		// tokens is returned unchanged.
		String temp = TrapHandler.translateOID(oid, false);
		StringTokenizer st = new StringTokenizer(temp, ".");
		int total = st.countTokens();
		if (total <= tokenNumber)
		{
			return temp;
		}

		String[] values = new String[total];

		int i = 0;
		while (st.hasMoreTokens())
		{
			values[i++] = st.nextToken();
		}

		StringBuffer sb = new StringBuffer();
		sb.append("...");
		for (i = 0; i < tokenNumber; i++)
		{
			sb.append(values[values.length - tokenNumber + i]).append(".");
		}
		// The buffer always starts with "...", so this check always passes and removes the dot
		// after the last token.
		if (sb.length() > 0)
		{
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	public static String getIpAddress(PduBase trap)
	{
		String ret = "";

		// for SNMPv1 traps, we get the source IP from the agent-addr field in
		// the trap
		if (trap instanceof V1Trap)
		{
			ret = ((V1Trap) trap).getIpAddress().toString();
		}
		else
		{
			// for SNMPv2c or v3 traps, we get the source IP from the sender
			// address
			ret = ((IncomingPdu) trap).getSourceAddress();
		}
		return ret;
	}

	public Object getValueAt(int row, int column)
	{
		if (_traps == null)
		{
			return null;
		}
		if (_traps.isEmpty())
			return null;
		// The description in column 0 is rebuilt through getDescription on every call rather than
		// cached.
		TrapEvent evt = (TrapEvent) _traps.get(row);
		if (column == 0)
		{
			return getDescription(evt.getTrap());
		}
		else if (column == 1)
		{
			return evt.getIpAddress();
		}
		else if (column == 2)
		{
			String time = DATE_FORMAT.format(new Date(evt.getTime()));
			return time;
		}
		else if (column == 3)
		{
			int severity = evt.getSeverity();
			// Only the exact values 5, 10 and 20 get a label; every other severity, including
			// negatives and values above 20, shows empty.
			if (severity < 0)
			{
				return "";
			}
			else if (severity > 20)
			{
				return "";
			}
			else if (severity == 5)
			{
				return "Low";
			}
			else if (severity == 10)
			{
				return "Medium";
			}
			else if (severity == 20)
			{
				return "High";
			}
			return "";
		}
		else
		{
			return null;
		}
	}

	public int getRowCount()
	{
		if (_traps == null)
			return 0;
		if (_traps.isEmpty())
			return 0;
		return _traps.size();
	}

	public String getColumnName(int column)
	{
		return COLUMN_NAMES[column];
	}

	public int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}

	public Class getColumnClass(int columnIndex)
	{
		return TYPE[columnIndex];
	}

	public synchronized void clear()
	{
		// The sort state is reset, but SORTINDEX and the PDU table are kept.
		STATUE = 0;
		_traps.clear();
		fireTableDataChanged();
	}

	private Icon getHeaderRendererIcon(int column, int size)
	{
		Icon icon = null;

		boolean ascending = false;
		// DESCENDING passes true as SortIcon's first argument and ASCENDING passes false;
		// NOT_SORTED gives no icon on any column.
		if (STATUE == DESCENDING)
			ascending = true;
		else if (STATUE == ASCENDING)
			ascending = false;
		else
			return null;

		if (SORTINDEX == column)
		{
			icon = new SortIcon(ascending, size, 1);
			return icon;
		}

		return null;
	}

	// gives the header renderer access to the sort icon
	static Icon getHeaderIcon(TrapTableModel model, int column, int size)
	{
		return model.getHeaderRendererIcon(column, size);
	}
}
