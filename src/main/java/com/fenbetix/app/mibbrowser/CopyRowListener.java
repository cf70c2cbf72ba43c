/*
 * Copies column 1 of the table's selected row to the system clipboard, cut at the first "!@#"
 * marker; with no row selected it shows a "No Row Selected" error dialog over the table instead.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JTable;

class CopyRowListener
    implements ActionListener {
    final CopyPopupMouseListener popupListener;

    CopyRowListener(CopyPopupMouseListener copypopupmouselistener) {
        popupListener = copypopupmouselistener;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // When the debugMode flag is set, the copy branch is skipped and the error dialog is
        // always shown.
        boolean debugMode = ObfuscationFlags.debugMode;
        JTable table = popupListener._table;
        if (!debugMode) {
            if (table.getSelectedRow() < 0) {
                table = popupListener._table;
            } else {
                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                int row = popupListener._table.getSelectedRow();
                String value = popupListener._table.getValueAt(row, 1).toString();
                // only the part before the "!@#" marker is copied
                int idx = value.indexOf("!@#");
                // A marker at index 0 leaves the value whole; "ifInOctets!@#x" copies as
                // "ifInOctets".
                if (idx > 0) {
                    value = value.substring(0, idx);
                }
                // No clipboard owner is registered, so losing ownership is not reported.
                clipboard.setContents(new StringSelection(value), null);
                return;
            }
        }
        String message = MibBrowserUtil.getString("Please select one row first.");
        String title = MibBrowserUtil.getString("No Row Selected");
        JOptionPane.showMessageDialog(table, message, title, JOptionPane.ERROR_MESSAGE);
    }
}
