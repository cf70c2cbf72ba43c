package com.fenbetix.app.mibbrowser.monitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
 * The result of one poll of watch items: one row per item with its value, threshold and state.
 * It is shown in the watch tab and sent from the background server to the browsers.
 */
public class SnmpTableModel extends AbstractTableModel implements Serializable {

	public static final String NORMAL = "Normal";
	public static final String ALARM = "Alarm";
	public static final String ERROR = "Error";

	private static final String[] COLUMNS = {"OID", "Agent", "Value", "Threshold", "State", "Time"};

	/**
	 * The four lists are parallel. Index i in each holds the same row, and addRow is the only
	 * writer, so they always have the same length.
	 */
	private final ArrayList _items = new ArrayList();
	private final ArrayList _values = new ArrayList();
	private final ArrayList _states = new ArrayList();
	private final ArrayList _times = new ArrayList();

	public SnmpTableModel() {
	}

	/**
	 * Adds the row of one item. A null value with an error message gives the Error state, the
	 * message then stands as the value.
	 */
	public void addRow(WatchItem item, String value, String error, long time) {
		String state;
		// The Error state follows from a null value alone. The error text is only what the Value
		// cell shows.
		if (value == null) {
			state = ERROR;
			value = error;
		} else {
			// The threshold is checked only for a value that was actually read.
			state = item.isOutOfThreshold(value) ? ALARM : NORMAL;
		}
		_items.add(item);
		_values.add(value);
		_states.add(state);
		_times.add(new Long(time));
		// Only the one new row is announced, at the last index.
		fireTableRowsInserted(_items.size() - 1, _items.size() - 1);
	}

	public WatchItem getItem(int row) {
		return (WatchItem) _items.get(row);
	}

	public String getValue(int row) {
		return (String) _values.get(row);
	}

	public String getState(int row) {
		return (String) _states.get(row);
	}

	public long getTime(int row) {
		return ((Long) _times.get(row)).longValue();
	}

	public boolean isAlarm(int row) {
		return ALARM.equals(_states.get(row));
	}

	/**
	 * The rows in the Alarm state, each as {watch id, oid, agent, value, threshold, time}.
	 */
	public ArrayList getAlarms() {
		ArrayList alarms = new ArrayList();
		for (int i = 0; i < getRowCount(); i++) {
			if (isAlarm(i)) {
				// Oid, agent and threshold come from the display cells. So the agent is "ip:port"
				// text or "", the threshold is text such as "> 100", and the time stays a Long in
				// milliseconds.
				alarms.add(new Object[] {new Integer(getItem(i).getID()), getValueAt(i, 0), getValueAt(i, 1),
					getValue(i), getValueAt(i, 3), _times.get(i)});
			}
		}
		return alarms;
	}

	public int getRowCount() {
		return _items.size();
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	public Object getValueAt(int row, int column) {
		WatchItem item = getItem(row);
		switch (column) {
			case 0:
				return item.getOid();
			case 1:
				// The condition covers the whole concatenation. No agent gives "", otherwise the
				// address and port are joined by a colon.
				return item.getAgentProperties() == null ? "" : item.getAgentProperties().getIpAddress()
					+ ":" + item.getAgentProperties().getPort();
			case 2:
				return getValue(row);
			case 3:
				return item.getThresholdText();
			case 4:
				return getState(row);
			default:
				// Column 5, and any higher index, shows the time as Date.toString() in the default
				// time zone.
				return new Date(getTime(row)).toString();
		}
	}
}
