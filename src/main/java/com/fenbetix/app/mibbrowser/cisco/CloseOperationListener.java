/*
 * Forwards a close click to CiscoSnapshotPanel.closeSessionOf for the panel given at construction;
 * the mouse event itself is not read.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.util.CloseListener;

import java.awt.event.MouseEvent;

class CloseOperationListener
  implements CloseListener
{
	final CiscoSnapshotPanel panel;

    CloseOperationListener(CiscoSnapshotPanel panel)
    {
        this.panel = panel;
    }

    public void closeOperation(MouseEvent mouseevent)
    {
        CiscoSnapshotPanel.closeSessionOf(panel);
    }
}
