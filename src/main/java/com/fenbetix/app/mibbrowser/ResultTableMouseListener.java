package com.fenbetix.app.mibbrowser;

import com.ui.CompareResultTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse handling of the result table: the popup menu on the platform's popup trigger, and the
 * full value of the cell under the mouse as its tooltip.
 */
class ResultTableMouseListener extends MouseAdapter
{
    /**
     * Both press and release are checked because platforms differ in which of the two is the popup
     * trigger.
     */
    public void mousePressed(MouseEvent e)
    {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        showPopup(e);
    }

    /**
     * Shows the cell text as tooltip, so values wider than their column can be read.
     */
    public void mouseMoved(MouseEvent e)
    {
        CompareResultTable table = BrowserPanel.getResultTable();
        int row = table.rowAtPoint(e.getPoint());
        int col = table.columnAtPoint(e.getPoint());
        // Off the table's cells the tooltip is set to null, which removes it.
        Object value = (row < 0 || col < 0) ? null : table.getValueAt(row, col);
        table.setToolTipText(value == null ? null : value.toString());
    }

    /**
     * A right click on a row outside the selection selects that row first, so the operations act
     * on the row that was clicked.
     */
    private void showPopup(MouseEvent e)
    {
        if (!e.isPopupTrigger()) return;

        CompareResultTable table = BrowserPanel.getResultTable();
        int row = table.rowAtPoint(e.getPoint());
        // A click below the last row gives -1, so the selection is left alone and the menu still
        // opens.
        if (row >= 0 && !table.isRowSelected(row))
        {
            table.setRowSelectionInterval(row, row);
        }
        // A new menu is built for each popup.
        new ResultTableMenu(e).show(table, e.getX(), e.getY());
    }
}
