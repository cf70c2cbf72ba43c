/*
 * Closes the given SettingDialog by calling dispose on each action event, whatever the event.
 */
package com.fenbetix.app.mibbrowser.cisco;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeActionListener
  implements ActionListener
{
	final SettingDialog panel;

    DisposeActionListener(SettingDialog settingdialog)
    {
        this.panel = settingdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        panel.dispose();
    }
}
