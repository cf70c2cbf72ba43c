/*
 * Table model whose columns are defined by appending to three inherited lists.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.SnmpTable;

class ColumnTableModel extends SnmpTable {
    public ColumnTableModel() {
    }

    /**
     * Each call adds the name, data type and OID at the same index in all three lists, which keeps
     * them in step.
     */
    public void addColumn(String name, String dataType, Oid oid) {
        this._columnNames.add(name);
        this._columnDataTypes.add(dataType);
        this._columnOIDs.add(oid);
    }
}
