/*
 * Listener for a remove button in OptionsDialog that deletes the selected row of a ConfigTable.
 * When the table lists agents, it first rebuilds an AgentProperties from that row's cells and
 * removes the equal entry from the shared address combo box.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.ui.ConfigTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

class RemoveAgentActionListener implements ActionListener {
    private ConfigTable _table;
    private boolean _isAgent;
    final OptionsDialog owner;

    public RemoveAgentActionListener(OptionsDialog owner, ConfigTable table, boolean isAgent) {
        this.owner = owner;
        this._table = table;
        _isAgent = isAgent;
    }

    public void actionPerformed(ActionEvent e) {
        boolean D = ObfuscationFlags.debugMode;
        DefaultTableModel model = (DefaultTableModel) _table.getModel();
        int selectedRow = _table.getSelectedRow();
        int totalRows = model.getRowCount();
        // Nothing happens when the table is empty or no row is selected, since getSelectedRow
        // returns -1 then.
        if (!D && totalRows <= 0)
            return;
        if (D || selectedRow != -1) {
            Vector vector = (Vector) model.getDataVector().get(selectedRow);
            try {
                if (_isAgent) {
                    // Agent rows hold a string, two integers and two strings in columns 0–4. Six
                    // more SNMPv3 values in columns 5–10 are applied only when isSnmpV3 is true,
                    // so the rebuilt object can equal the one in the combo box.
                    AgentProperties ap = new AgentProperties(vector.get(0).toString(),
                            Integer.parseInt(vector.get(1).toString()), Integer.parseInt(vector.get(2).toString()),
                            vector.get(3).toString(), vector.get(4).toString());
                    if (D || ap.isSnmpV3()) {
                        ap.setV3Params(vector.get(5).toString(), vector.get(6).toString(), vector.get(7).toString(),
                                vector.get(8).toString(), vector.get(9).toString(), vector.get(10).toString());
                    }
                    // remove this ap from the combobox
                    AddressComboHolder.getAddressCombo().removeItem(ap);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // This runs even when building the AgentProperties threw, so the row leaves the table
            // though its entry may stay in the combo box.
            model.removeRow(selectedRow);
        }
    }
}
