/*
 * Relays a close click from the UI to the DeviceSnapshotPanel it was built for, ending that
 * panel's session.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.util.CloseListener;

import java.awt.event.MouseEvent;

class PanelCloseListener implements CloseListener{
    final DeviceSnapshotPanel panel;

    PanelCloseListener(DeviceSnapshotPanel panel){
        this.panel = panel;
    }
    public void closeOperation(MouseEvent e){
        panel.closeSession();
    }
}
