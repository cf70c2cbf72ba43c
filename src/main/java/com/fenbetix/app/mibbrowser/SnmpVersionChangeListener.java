/*
 * Enables the five SNMPv3 fields of OptionsDialog (user, auth algorithm, auth password, privacy
 * algorithm and privacy password) when the version combo has index 2 selected. Any other index
 * disables all five. Each field is reached through a static accessor on OptionsDialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnmpVersionChangeListener
        implements ActionListener
{
    final OptionsDialog owner;

    SnmpVersionChangeListener(OptionsDialog optionsdialog)
    {
        owner = optionsdialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        boolean flag = ObfuscationFlags.debugMode;
        int i = OptionsDialog.getSnmpVersion(owner).getSelectedIndex();
        do
        {
            if(flag)
                break;
            // Index 2 is the third entry, and indexes 0 and 1 fall through to the disable steps.
            // The return keeps those steps from undoing the enabling.
            if(i == 2)
            {
                OptionsDialog.getV3User(owner).setEnabled(true);
                OptionsDialog.getAuthAlgorithm(owner).setEnabled(true);
                OptionsDialog.getAuthPwd(owner).setEnabled(true);
                OptionsDialog.getPrivacyAlgorithm(owner).setEnabled(true);
                OptionsDialog.getPrivacyPwd(owner).setEnabled(true);
                if(!flag)
                    return;
            }
            OptionsDialog.getV3User(owner).setEnabled(false);
            OptionsDialog.getAuthAlgorithm(owner).setEnabled(false);
            OptionsDialog.getAuthPwd(owner).setEnabled(false);
            OptionsDialog.getPrivacyAlgorithm(owner).setEnabled(false);
        } while(false);
        // This sits outside the loop but is still reached on every non-v3 path, so the privacy
        // password is disabled along with the other four.
        OptionsDialog.getPrivacyPwd(owner).setEnabled(false);
    }
}
