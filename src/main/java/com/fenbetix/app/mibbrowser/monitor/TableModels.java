/*
 * Polls each watch item once over a new SNMP session built from the application config and the
 * item's agent, then turns the outcome into a row of a fresh SnmpTableModel. Each item gives one
 * row in input order. That row carries either the text of the first varbind's value or an error
 * text: no response, the agent's error status, an empty varbind list or an exception. addRow then
 * sets the state from it.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.MibUtils;
import com.fenbetix.snmp.SnmpPdu;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.Logger2;

/**
 * Polls watch items and builds their result table.
 */
public class TableModels {

	private TableModels() {
	}

	/**
	 * Reads each item once from its agent (GET or GET-NEXT of its OID) and returns one row per item.
	 */
	public static SnmpTableModel getNewSnmpTableModel(WatchItem[] items) {
		SnmpTableModel model = new SnmpTableModel();
		for (int i = 0; i < items.length; i++) {
			String value = null;
			String error = null;
			SnmpSession2 session = null;
			try {
				session = MibUtils.createSnmpSession(MainFrame.getConfig(), items[i].getAgentProperties());
				// Any operation code other than OPERATION_GETNEXT, including the default 0, sends
				// a GET.
				SnmpPdu response = items[i].getOperation() == WatchItem.OPERATION_GETNEXT
					? session.snmpGetNextRequest(items[i].getOid())
					: session.snmpGetRequest(items[i].getOid());
				if (response == null) {
					error = "No response";
				} else if (response.getErrorStatus() != 0) {
					error = response.getErrorStatusString();
				} else {
					VarBind[] vbs = response.getVarBinds();
					if (vbs.length == 0) {
						error = "No data";
					} else {
						value = String.valueOf(vbs[0].getValue());
					}
				}
			} catch (Exception e) {
				Logger2.error("Watch " + items[i], e);
				// When an exception has no message, its toString() is used instead.
				error = e.getMessage() == null ? e.toString() : e.getMessage();
			} finally {
				if (session != null) {
					session.close();
				}
			}
			model.addRow(items[i], value, error, System.currentTimeMillis());
		}
		return model;
	}
}
