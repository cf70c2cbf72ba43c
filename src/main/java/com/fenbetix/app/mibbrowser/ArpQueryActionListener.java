/*
 * Handles confirmation in a RouterSettingsDialog. It reads an address and a community, asks
 * ArpScanner for that agent's ARP table, and on success adds an "address (community)" entry to the
 * dialog's routers list before closing it.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ArpQueryActionListener implements ActionListener {
    final RouterSettingsDialog dialog;

    ArpQueryActionListener(RouterSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        boolean D = ObfuscationFlags.debugMode;
        String addr = dialog._addressField.getText().trim();
        if (D)
            return;
        // An empty address closes the dialog without sending any query.
        if (addr.length() <= 0) {
            this.dialog.dispose();
            return;
        }
        String comm = dialog._commField.getText().trim();
        // A blank community falls back to "public", so address "gw" with no community adds "gw
        // (public)".
        if (comm.length() == 0)
            comm = "public";
        VarBind[] vbs = ArpScanner.getArpTable(addr, comm);
        // A null table shows the warning and returns without disposing, so the dialog stays open
        // for another try.
        if (vbs != null) {
            dialog._routers.addItem(addr + " (" + comm + ")");
        } else {
            JOptionPane.showMessageDialog(dialog.getOwner(), "No data available from the SNMP agent",
                    MibBrowserUtil.getString("Warning"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        this.dialog.dispose();
    }
}
