/*
 * Action listener that hands every action event to ActionHelper.doCiscoDeviceSnapshot and ignores
 * the event's details.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CiscoSnapshotListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        ActionHelper.doCiscoDeviceSnapshot();
    }
}
