/*
 * Table model that shows a list of SoftwareInstallInfo rows under four headers. A null list is
 * replaced by an empty one, so the table then has zero rows.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.util.MibBrowserUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SoftwareTableModel extends AbstractTableModel {

	/**
	 * Headers are looked up through MibBrowserUtil.getString once, when each model is built.
	 */
	private String[] _columnNames = { MibBrowserUtil.getString("Index"),
			MibBrowserUtil.getString("Name"),
			MibBrowserUtil.getString("Status"), MibBrowserUtil.getString("Date") };

	private List _swInstallInfos;

	final SoftwareInfoPanel panel;

	public SoftwareTableModel(SoftwareInfoPanel panel, List swInstallInfos) {
		this.panel = panel;
		if (swInstallInfos != null)
			_swInstallInfos = swInstallInfos;
		else
			_swInstallInfos = new ArrayList();
	}

	@Override
	public int getColumnCount() {
		return _columnNames.length;
	}

	@Override
	public int getRowCount() {
		return _swInstallInfos.size();
	}

	@Override
	public String getColumnName(int column) {
		return _columnNames[column];
	}

	@Override
	public Object getValueAt(int row, int col) {
		// Each element must be a SoftwareInstallInfo. Column 0 is boxed as an Integer; the other
		// columns pass values through.
		SoftwareInstallInfo swInfo = (SoftwareInstallInfo) _swInstallInfos
				.get(row);

		switch (col) {
		case 0:
			return Integer.valueOf(swInfo.getIndex());
		case 1:
			return swInfo.getName();
		case 2:
			// The Status column is filled from getType.
			return swInfo.getType();
		case 3:
			return swInfo.getDate();
		default:
			break;
		}

		// Reached only for column indexes outside 0 to 3.
		return null;
	}
}
