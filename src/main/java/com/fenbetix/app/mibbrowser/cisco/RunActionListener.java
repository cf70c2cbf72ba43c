/*
 * On each action event, passes the bound SettingDialog to the static SettingDialog.runAction.
 */
package com.fenbetix.app.mibbrowser.cisco;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener
  implements ActionListener
{
	final SettingDialog panel;

    RunActionListener(SettingDialog settingdialog)
{
        this.panel = settingdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        SettingDialog.runAction(panel);
    }
}
