package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu of the result table: the SNMP operations on the selected rows, Find in MIB Tree for
 * the clicked row and Remove Rows.
 */
class ResultTableMenu extends JPopupMenu
{
    /**
     * Builds the menu for a popup click; an expression row only offers the operations that need
     * no request (graph and watch).
     */
    ResultTableMenu(MouseEvent e)
    {
        // rowAtPoint gives -1 for a click outside any row. Then the row is not treated as an
        // expression, and Find is disabled.
        int row = BrowserPanel.getResultTable().rowAtPoint(e.getPoint());
        boolean isExpression = false;
        if (row >= 0)
        {
            Object obj = BrowserPanel.getResultModel().getValueAt(row, 0);
            isExpression = obj instanceof NamedValue && ((NamedValue) obj)._type instanceof ExpressionNode;
        }

        ArrayList items = ActionHelper.createOperationsMenuItems(true, isExpression);
        for (int i = 0; i < items.size(); i++)
        {
            Object item = items.get(i);
            // Entries that are not menu items mark separators.
            if (item instanceof JMenuItem)
            {
                add((JMenuItem) item);
            }
            else
            {
                addSeparator();
            }
        }
        // The separator before Find is added only when there are operation items.
        if (items.size() > 0)
        {
            addSeparator();
        }

        JMenuItem menuItem = ActionHelper.createMenuItem("Find in MIB Tree");
        menuItem.addActionListener(new TrapRowSelectListener(this, e));
        menuItem.setEnabled(row >= 0);
        add(menuItem);

        menuItem = ActionHelper.createMenuItem("Remove Rows");
        menuItem.addActionListener(new RemoveRowsListener(this));
        // Remove Rows is always enabled. It acts on the selected rows, not on the clicked one.
        add(menuItem);
    }
}
