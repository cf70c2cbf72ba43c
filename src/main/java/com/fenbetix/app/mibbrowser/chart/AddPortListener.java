/*
 * Action listener for a ColorSettingsDialog that adds one port-utilization row. The row pairs a
 * percent and a color, each picked by pickUnusedValue from the dialog's PERCENTS and COLORS
 * arrays, and the table is refreshed afterwards.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JTable;

class AddPortListener implements ActionListener {
    final ColorSettingsDialog this$0;

    AddPortListener(ColorSettingsDialog colorSettingsDialog) {
        this.this$0 = colorSettingsDialog;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent actionEvent) {
        Object value = ColorSettingsDialog.accessTable(this.this$0);
        if (DisplayFlags.flag == 0) {
            // The table holds at most one row per entry in COLORS. Once every color is in use, a
            // warning is shown and nothing is added.
            if (((JTable) value).getRowCount() == ColorSettingsDialog.COLORS.length) {
                JOptionPane.showMessageDialog(this.this$0.getOwner(), MibBrowserUtil.getString("SetColorWarning", " You had set all the color."));
                return;
            }
            value = ColorSettingsDialog.pickUnusedValue(this.this$0, ColorSettingsDialog.PERCENTS, 0);
        }
        PortUtilConfig.addNewPortUtilData((String) value, (Color) ColorSettingsDialog.pickUnusedValue(this.this$0, ColorSettingsDialog.COLORS, 1));
        // The model is notified only after the data has been added, so the new row shows up at
        // once.
        ColorSettingsDialog.accessTableModel(this.this$0).fireTableDataChanged();
    }
}
