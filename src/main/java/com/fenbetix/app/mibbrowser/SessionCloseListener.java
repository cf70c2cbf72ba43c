/*
 * Close callback that calls endAllSessions on its TableView when the close control is clicked; the
 * mouse event itself is not read.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CloseListener;

import java.awt.event.MouseEvent;

class SessionCloseListener implements CloseListener {
    final TableView tableView;

    SessionCloseListener(TableView tableView) {
        this.tableView = tableView;
    }

    public void closeOperation(MouseEvent me) {
        this.tableView.endAllSessions();
    }
}
