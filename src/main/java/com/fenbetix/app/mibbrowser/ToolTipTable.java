/*
 * Extends BaseTable so that each rendered cell's tooltip shows the cell value's text.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.BaseTable;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class ToolTipTable extends BaseTable {
    final PollTableView tableView;

    ToolTipTable(PollTableView pollTableView, TableModel dm) {
        super(dm);
        this.tableView = pollTableView;

    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer,
            int row,
            int column)
    {
        // With debugMode set, the component is returned without a tooltip.
        boolean instanceChk = ObfuscationFlags.debugMode;
        Component aComponent = super.prepareRenderer(renderer, row, column);
        if (instanceChk)
            return aComponent;

        if (aComponent instanceof JComponent)
        {
            JComponent jc = (JComponent) aComponent;
            int rowCount = getRowCount();
            int colCount = getColumnCount();
            // Skips cells outside the current row and column counts. A null value leaves whatever
            // tooltip the reused renderer component already had.
            if (row < rowCount && column < colCount)
            {
                Object obj = getValueAt(row, column);
                if (obj != null)
                {
                    jc.setToolTipText(obj.toString());
                }
            }
        }
        return aComponent;
    }
}
