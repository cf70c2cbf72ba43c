/*
 * When the action fires, calls exportCSV on the MibTreeNode supplied at construction.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsvExportListener implements ActionListener
{
    final MibTreeNode owner;

    CsvExportListener(MibTreeNode owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.exportCSV();
    }
}
