/*
 * Read-only Swing table model with one DeviceRecord per row and three columns: description, status
 * and errors. Column headers are looked up once through MibBrowserUtil.getString when the model is
 * created.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.util.MibBrowserUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class DeviceTableModel extends AbstractTableModel {

    private String[] _columnNames = new String[]{
            MibBrowserUtil.getString("Descr"),
            MibBrowserUtil.getString("Status"),
            MibBrowserUtil.getString("Errors")
    };
    private List _deviceInfos;
    /**
     * Holds the owning DevicePanel passed to the constructor.
     */
    final DevicePanel this$0;

    /**
     * When BasePanel.altMode is true, or the list is null, the model uses a new empty list and the
     * table shows no rows. Otherwise it keeps the caller's list itself rather than a copy.
     */
    public DeviceTableModel(DevicePanel this$0, List deviceInfos) {
        super();
        this.this$0 = this$0;
        if (!BasePanel.altMode) {
            _deviceInfos = deviceInfos;
            if (deviceInfos != null)
                return;
        }
        _deviceInfos = new ArrayList();
    }

    @Override
    public int getColumnCount() {
        return _columnNames.length;
    }

    @Override
    public int getRowCount() {
        return _deviceInfos.size();
    }

    @Override
    public String getColumnName(int col) {
        return _columnNames[col];
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Each list element must be a DeviceRecord, or this throws ClassCastException.
        DeviceRecord record = (DeviceRecord) _deviceInfos.get(row);
        switch (col) {
            case 0:
                return record.getDescr();
            case 1:
                return record.getStatus();
            case 2:
                return Integer.valueOf(record.getErrors());
        }
        // Any column outside 0 to 2 yields null.
        return null;
    }
}
