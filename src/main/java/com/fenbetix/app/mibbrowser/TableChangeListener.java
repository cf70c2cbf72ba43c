/*
 * Table model listener that, on any model change, shows the save and open buttons and recomputes
 * the column widths of the result table.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class TableChangeListener implements TableModelListener {
    public void tableChanged(TableModelEvent e) {
        BrowserPanel.getSaveButton().setVisible(true);
        BrowserPanel.getOpenButton().setVisible(true);
        BrowserPanel.initColumnsWidth(BrowserPanel.getResultTable());
    }

}
