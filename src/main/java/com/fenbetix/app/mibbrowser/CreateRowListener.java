/*
 * Hands each action event to TableView.pressCreateRow for the view given at construction; the
 * event itself is not read.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateRowListener
        implements ActionListener {

    final TableView owner;

    CreateRowListener(TableView tableview) {
        owner = tableview;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        TableView.pressCreateRow(owner);
    }
}
