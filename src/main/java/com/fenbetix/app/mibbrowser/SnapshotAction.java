/*
 * Ignores the event details and runs ActionHelper.doSnapshot for every action received.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SnapshotAction
    implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        ActionHelper.doSnapshot();
    }
}
