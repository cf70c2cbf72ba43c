/*
 * Renders each table cell as a row of asterisks, one per character of the value's toString, so the
 * real text is not drawn. The colours follow the table's selection state.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class MaskedCellRenderer extends JLabel implements TableCellRenderer
{
    @Override
    public Component getTableCellRendererComponent (JTable table,
                                                    Object value,
                                                    boolean isSelected,
                                                    boolean hasFocus,
                                                    int row,
                                                    int column)
    {
        boolean b1st = ObfuscationFlags.debugMode;
        // A null value throws here; an empty string gives an empty mask.
        char mask[] = new char[value.toString().length()];
        for (int i = 0; i < value.toString().length(); i++)
        {
            mask[i] = '*';
            if(b1st) break;
        }
        // text and opacity are only set when the mask loop ran to its end
        if(!b1st || mask.length == 0) {
            // Opaque so that the background set below is painted, since a JLabel is transparent by
            // default.
            setText(new String(mask));
            setOpaque(true);
        }

        if(!b1st) {
            // Selected cells take both selection colours and return early. Other cells get the
            // table's foreground here and its background below.
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
                return this;
            } else
                setForeground(table.getForeground());
        }

        setBackground(table.getBackground());
        return this;
    }
}
