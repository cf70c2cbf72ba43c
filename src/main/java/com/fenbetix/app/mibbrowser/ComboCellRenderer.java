/*
 * Renders table cells as one shared combo box, selecting each cell's value before it is painted;
 * items must be non-empty because index 0 is selected at construction.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ComboCellRenderer extends JComboBox implements TableCellRenderer {
    public ComboCellRenderer(String[] items) {
        super(items);
        this.setSelectedIndex(0);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // On a non-editable box, a value missing from the items leaves the previous selection
        // showing.
        this.setSelectedItem(value);
        return this;
    }
}
