/*
 * Action listener for a ColorSettingsDialog that validates the input and sorts the
 * port-utilization list. It then refreshes the table, saves the text field's number with the list
 * through PortUtilConfig, and reports success.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;

import javax.swing.JOptionPane;

class SaveSettingsListener implements ActionListener {
    final ColorSettingsDialog this$0;

    SaveSettingsListener(ColorSettingsDialog colorSettingsDialog) {
        this.this$0 = colorSettingsDialog;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent actionEvent) {
        int i = ColorSettingsDialog.checkInput(this.this$0) ? 1 : 0;
        if (DisplayFlags.flag == 0) {
            if (i == 0) {
                return;
            }
            // Integer.valueOf throws NumberFormatException for non-numeric text, so this parse
            // relies on checkInput having accepted the field first.
            i = Integer.valueOf(ColorSettingsDialog.accessTextField(this.this$0).getText().trim()).intValue();
        }
        // Sorting before the refresh and the save keeps the shown order and the stored order the
        // same.
        Collections.sort(ColorSettingsDialog.accessPortUtilDataList(this.this$0));
        ColorSettingsDialog.accessTableModel(this.this$0).fireTableDataChanged();
        PortUtilConfig.savePortUtilData(i, ColorSettingsDialog.accessPortUtilDataList(this.this$0));
        JOptionPane.showMessageDialog(this.this$0, MibBrowserUtil.getString("SET_succeeded", "Settings updated."));
    }
}
