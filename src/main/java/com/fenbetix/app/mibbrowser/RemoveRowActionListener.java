/*
 * Remove-button listener for a SnmpSettingsPanel table. It deletes the selected row from the
 * ConfigTable's DefaultTableModel and does nothing on an empty table.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.ConfigTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.DefaultTableModel;

class RemoveRowActionListener implements ActionListener {
    private ConfigTable _table;
    final SnmpSettingsPanel owner;

    public RemoveRowActionListener(SnmpSettingsPanel owner, ConfigTable table) {
        this.owner = owner;
        this._table = table;
    }

    public void actionPerformed(ActionEvent e) {
        DefaultTableModel model = (DefaultTableModel) _table.getModel();
        int selectedRow = _table.getSelectedRow();
        int totalRows = model.getRowCount();
        boolean D = ObfuscationFlags.debugMode;
        if (!D && totalRows <= 0)
            return;
        // getSelectedRow returns -1 when nothing is selected; that case is filtered out because
        // removeRow(-1) would throw.
        if (D || selectedRow != -1)
            model.removeRow(selectedRow);
    }
}
