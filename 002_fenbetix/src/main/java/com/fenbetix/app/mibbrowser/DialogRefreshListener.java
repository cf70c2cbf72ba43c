package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogRefreshListener
        implements ActionListener {

    final TableView owner;

    DialogRefreshListener(TableView tableview) {
        owner = tableview;
    }

    /**
     * Forwards to TableView.pressCreateRow for the owning view. The event is ignored.
     */
    @Override
    public void actionPerformed(ActionEvent actionevent) {
        TableView.pressCreateRow(owner);
    }
}
