/*
 * Table cell renderer that paints column 3 red, yellow or RGB (65, 105, 225) blue for the severity
 * text "High", "Medium" or "Low", and white for any other text.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class SeverityCellRenderer extends DefaultTableCellRenderer {
    /*
     * Colors the severity column (column 3) by its value.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        if (col == 3) {
            // The severity is read from view column 3 of the table rather than taken from value.
            String severity = table.getValueAt(row, 3).toString();
            Color color = Color.WHITE;
            if ("High".equals(severity)) color = Color.red;
            else if ("Medium".equals(severity)) color = Color.yellow;
            else if ("Low".equals(severity)) color = new Color(65, 105, 225);
            // In DefaultTableCellRenderer, setBackground also sets the renderer's unselected
            // background, so this color shows on unselected cells.
            this.setBackground(color);
        }
        // For selected cells, the superclass replaces the background with the table's selection
        // color.
        return (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col));
    }
}
