/*
 * Table model that shows a list of DeviceInfo rows in six columns: index, name, type, status, CPU
 * time and memory. A null list is replaced by an empty one, so the table then has zero rows.
 */
package com.fenbetix.app.mibbrowser.cisco;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ProcessTableModel extends AbstractTableModel {
	private String[] _columnNames = { "Index", "Name", "Type", "Status",
			"CPU Time", "Memory( byte )" };

	private List _processInfos;

	final ProcessInfoPanel panel;

	public ProcessTableModel(ProcessInfoPanel panel, List processInfos) {
		this.panel = panel;
		if (processInfos != null)
			_processInfos = processInfos;
		else
			_processInfos = new ArrayList();
	}

	@Override
	public int getColumnCount() {
		return _columnNames.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return _columnNames[columnIndex];
	}

	@Override
	public int getRowCount() {
		return _processInfos.size();
	}

	@Override
	public Object getValueAt(int row, int col) {
		// Every element must be a DeviceInfo, or the cast throws ClassCastException.
		DeviceInfo deviceInfo = (DeviceInfo) _processInfos.get(row);

		switch (col) {
		case 0:
			return Integer.valueOf(deviceInfo.getIndex());
		case 1:
			return deviceInfo.getName();
		case 2:
			return deviceInfo.getType();
		case 3:
			return deviceInfo.getStatus();
		case 4:
			// An empty string stays empty and shows as a blank cell. Any other value must be a
			// decimal integer, or Integer.valueOf throws NumberFormatException. A null value
			// throws NullPointerException at equals.
			String cpu = deviceInfo.getPerfCPU();
			if (!cpu.equals(""))
				return Integer.valueOf(deviceInfo.getPerfCPU());
			else
				return "";
		case 5:
			String memory = deviceInfo.getPerfMem();
			if (!memory.equals(""))
				return Integer.valueOf(deviceInfo.getPerfMem());
			else
				return "";
		default:
			break;
		}
		// Reached only for column indexes outside 0 to 5.
		return null;

	}

}
