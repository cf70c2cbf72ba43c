/*
 * Read-only Swing table model with one InterfaceInfo per row and three columns: ifIndex, IP
 * address and MAC address. Column headers are looked up once through MibBrowserUtil.getString when
 * the model is created.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.util.MibBrowserUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class InterfaceTableModel extends AbstractTableModel {

    private String[] _columnNames = new String[]{
            MibBrowserUtil.getString("ifIndex"),
            MibBrowserUtil.getString("IP Address"),
            MibBrowserUtil.getString("MAC Address")
    };
    private List _interfaceInfos;
    /**
     * Holds the owning InterfaceInfoPanel passed to the constructor.
     */
    final InterfaceInfoPanel this$0;

    /**
     * When BasePanel.altMode is true, or the list is null, the model uses a new empty list and the
     * table shows no rows. Otherwise it keeps the caller's list itself rather than a copy.
     */
    public InterfaceTableModel(InterfaceInfoPanel this$0, List interfaceInfos) {
        super();
        this.this$0 = this$0;
        if (!BasePanel.altMode) {
            _interfaceInfos = interfaceInfos;
            if (interfaceInfos != null)
                return;
        }
        _interfaceInfos = new ArrayList();
    }

    @Override
    public int getColumnCount() {
        return _columnNames.length;
    }

    @Override
    public int getRowCount() {
        return _interfaceInfos.size();
    }

    @Override
    public String getColumnName(int col) {
        return _columnNames[col];
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Each list element must be an InterfaceInfo, or this throws ClassCastException.
        InterfaceInfo interfaceInfo = (InterfaceInfo) _interfaceInfos.get(row);
        switch (col) {
            case 0:
                return interfaceInfo.getIfIndex();
            case 1:
                return interfaceInfo.getIPAddress();
            case 2:
                // Column 2, headed MAC Address, is filled from getPhyAddress.
                return interfaceInfo.getPhyAddress();
        }
        // Any column outside 0 to 2 yields null.
        return null;
    }

}
