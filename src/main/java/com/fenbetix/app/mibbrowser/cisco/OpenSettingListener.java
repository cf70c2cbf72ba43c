/*
 * Opens the settings dialog of the given CiscoSnapshotPanel on each action event, whatever the
 * event.
 */
package com.fenbetix.app.mibbrowser.cisco;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenSettingListener
  implements ActionListener
{
	final CiscoSnapshotPanel panel;

    OpenSettingListener(CiscoSnapshotPanel panel)
    {
        this.panel = panel
;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        panel.openSettingDialog();
    }
}
