/*
 * When a row of the result table is selected, it points BrowserPanel's OID combo at the value in
 * column 0. An expression value is passed on unchanged. Any other value is looked up in
 * MibRegistry and sent as a NamedValue that carries the resolved OID string and the original type.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.Oid;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ResultSelectionListener implements ListSelectionListener {
	JTable _table;
	InstanceTableModel _model;

	ResultSelectionListener(JTable table, InstanceTableModel model) {
		this._model = model;
		this._table = table;
	}

	public void valueChanged(ListSelectionEvent e) {
		// Only events from the table's own row selection model are handled.
		if (e.getSource() == this._table.getSelectionModel()) {
			// With row selection turned off, nothing is done.
			int idx = this._table.getRowSelectionAllowed() ? 1 : 0;
			if ((ObfuscationFlags.debugMode))
				;
			else {
				if (idx == 0) {
					return;
				}
				idx = this._table.getSelectedRow();
			}
			// -1 when the selection was cleared.
			if (idx < 0) {
				return;
			}
			Object obj = this._model.getValueAt(idx, 0);
			if ((ObfuscationFlags.debugMode))
				;
			else {
				if (obj == null) {
					return;
				}
			}
			if ((ObfuscationFlags.debugMode))
				;
			else {
				if (obj instanceof NamedValue) {
					final NamedValue varBind = (NamedValue) obj;
					if (varBind._type instanceof ExpressionNode) {
						BrowserPanel.updateOIDCombo(varBind);
						return;
					}
				}
			}
			// A name that MibRegistry cannot resolve leaves the combo untouched.
			Oid _oid = MibRegistry.lookupOID(obj.toString());
			if ((ObfuscationFlags.debugMode))
				;
			else if (_oid == null) {
				return;
			}
			final String oidString = _oid.toString();
			obj = new NamedValue(oidString,
					((NamedValue) obj)._type);
			BrowserPanel.updateOIDCombo((NamedValue) obj);
		}
	}
}
