/*
 * Draws a header cell centered in the first column and left-aligned elsewhere, with colors, font
 * and orientation taken from the table's header.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;
import java.awt.ComponentOrientation;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * This class renders table's header
 */
class HeaderRenderer extends DefaultTableCellRenderer {
    public HeaderRenderer(){
        setHorizontalAlignment(SwingConstants.CENTER);
        setOpaque(true);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    public void updateUI() {
        super.updateUI();
        // super.updateUI reinstalls the look-and-feel defaults, so the header border is set again
        // after each theme change.
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Without a table or header, the UIManager's header defaults are used.
        JTableHeader tableHeader = (table == null) ? null : table.getTableHeader();

        if (tableHeader != null) {
            setEnabled(tableHeader.isEnabled());
            setComponentOrientation(tableHeader.getComponentOrientation());
            setForeground(tableHeader.getForeground());
            setBackground(tableHeader.getBackground());
            setFont(tableHeader.getFont());
        }
        else {
            setEnabled(true);
            setComponentOrientation(ComponentOrientation.UNKNOWN);
            setForeground(UIManager.getColor("TableHeader.foreground"));
            setBackground(UIManager.getColor("TableHeader.background"));
            setFont(UIManager.getFont("TableHeader.font"));
        }

        setValue(value);

        // The alignment is set on every call because this one instance draws every column;
        // otherwise a column would keep the alignment left over from the cell drawn before it.
        if(column!=0){
            setHorizontalAlignment(SwingConstants.LEFT);
        }else{
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        return this;
    }
}
