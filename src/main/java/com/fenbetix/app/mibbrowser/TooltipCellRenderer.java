/*
 * Table cell renderer that splits a value at the marker "!@#" into shown text and tooltip text.
 * Without the marker the whole text is both shown and used as the tooltip, and the exact value
 * "Descr" is drawn top-aligned below a blank line.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class TooltipCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // A null value skips setToolTipText, so this reused renderer keeps the tooltip from the
        // previous cell it drew.
        if (value != null) {
            String valStr = value.toString();

            // "!@#" separates the shown text from the tooltip text
            int index = valStr.indexOf("!@#");

            if (index >= 0) {
                setValue(valStr.substring(0, index));
                // Example: "up!@#link is up" shows "up" with the tooltip "link is up".
                valStr = valStr.substring(index + "!@#".length());
            } else if ("Descr".equals(valStr)) {
                setValue("<html><body><p><br>Descr");
                setVerticalAlignment(SwingConstants.TOP);
            } else {
                setVerticalAlignment(SwingConstants.CENTER);
            }
            setToolTipText(valStr);
        }
        return this;
    }
}
