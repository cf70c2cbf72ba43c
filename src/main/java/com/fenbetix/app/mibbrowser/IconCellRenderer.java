/*
 * Wraps another TableCellRenderer. When that renderer returns a JLabel, it adds the header icon
 * that TrapTableModel supplies for the cell's column, passing the label's font size. Any other
 * component is returned unchanged.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class IconCellRenderer
        implements TableCellRenderer {

    private TableCellRenderer tableCellRenderer;
    final TrapTableModel owner;

    public IconCellRenderer(TrapTableModel traptablemodel, TableCellRenderer tablecellrenderer) {
        owner = traptablemodel;
        tableCellRenderer = tablecellrenderer;
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1,
                                                   int i, int j) {
        boolean flag2 = ObfuscationFlags.debugMode;
        Component component = tableCellRenderer.getTableCellRendererComponent(jtable, obj, flag, flag1, i, j);
        do {
            if (flag2) return component;
            if (!(component instanceof JLabel)) return component;
            JLabel jlabel = (JLabel) component;
            // 2 is SwingConstants.LEFT, which puts the text to the left of the icon.
            jlabel.setHorizontalTextPosition(2);
            // The icon lookup uses the model column, so a moved column keeps its icon. For
            // example, if model column 3 is dragged to view position 0, j = 0 maps back to k = 3.
            int k = jtable.convertColumnIndexToModel(j);
            jlabel.setIcon(TrapTableModel.getHeaderIcon(owner, k, jlabel.getFont().getSize()));
        } while (false);
        return component;
    }
}
