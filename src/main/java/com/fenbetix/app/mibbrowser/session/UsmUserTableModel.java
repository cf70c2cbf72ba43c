/*
 * SnmpTable subclass for a UsmUserPanel whose cells read the inherited _columns list by column,
 * then that VarBindList by row, returning the value's string form.
 */
package com.fenbetix.app.mibbrowser.session;

import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.VarBindList;

class UsmUserTableModel extends SnmpTable
{
	final UsmUserPanel panel;
	
	UsmUserTableModel(UsmUserPanel panel)
	{
		super();
		this.panel = panel;
	}
	
    @Override
	public Object getValueAt(int row, int col)
    {
    	return ((VarBindList) _columns.get(col)).get(row).getValue().toString();
    }
}
