/*
 * Each action event starts its own new CiscoSnapshotRefreshThread for the panel given at
 * construction, so the snapshot work runs off the event thread.
 */
package com.fenbetix.app.mibbrowser.cisco;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartSnapshotListener
  implements ActionListener
{
	final CiscoSnapshotPanel panel;

    StartSnapshotListener(CiscoSnapshotPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        new CiscoSnapshotRefreshThread(panel).start();
    }
}
