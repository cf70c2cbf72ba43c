/*
 * Puts a table cell's OID into the shared OID combo box and starts the graph operation for it.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OidComboSelectListener implements ActionListener
{
    final String cellOid;
    final TableView tableView;

    OidComboSelectListener (TableView tableViewin, String cellOidin)
    {
        this.tableView = tableViewin;
        this.cellOid = cellOidin;
    }

    @Override
    public void actionPerformed (ActionEvent e)
    {
        // A null OID does nothing. Otherwise the OID is added to the combo, made current, and
        // goAction runs with GRAPH. With debugMode set, the OID itself is passed to goAction.
        boolean flag = ObfuscationFlags.debugMode;
        String cmd = cellOid;
        if(!flag) {
            if (cmd == null)
                return;

            AddressComboHolder.getOIDCombo().addItem(cellOid);
            AddressComboHolder.getOIDCombo().setSelectedItem(cellOid);

            cmd = AddressComboHolder.GRAPH;
        }
        BrowserPanel.goAction(cmd);
    }
}
