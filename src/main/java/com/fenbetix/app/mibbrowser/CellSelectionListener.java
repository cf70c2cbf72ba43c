/*
 * Forwards each list selection change, adjusting events included, to TableView.pressUpdateDetails
 * for the owning view.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CellSelectionListener
        implements ListSelectionListener {

    final TableView tableView;

    CellSelectionListener(TableView tableview) {
        tableView = tableview;
    }

    @Override
    public void valueChanged(ListSelectionEvent listselectionevent) {
        TableView.pressUpdateDetails(tableView);
    }
}
