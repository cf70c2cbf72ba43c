/*
 * Adds a group chosen by the user to the address combo box. It opens a group address dialog
 * centred on the main frame, then turns the selected group into an agent entry.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.FrameUtil;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class AddGroupAction implements ActionListener
{
    AddGroupAction()
    {
    }

    public void actionPerformed(ActionEvent evt)
    {
        GroupAddressDialog dlg = new GroupAddressDialog(MainFrame.getFrame());
        FrameUtil.centerOnFrame(MainFrame.getFrame(), dlg);
        dlg.setVisible(true);

        // Nothing is added when the dialog reports no selected group.
        if (dlg.getSelectedGroup() != null)
        {
            JComboBox addressCombo = AddressComboHolder.addressCombo();

            // The entry's address is the group name prefixed with "g ", paired with port 161, the
            // standard SNMP agent port.
            MibBrowserUtil.addToAddressCombo(addressCombo, new AgentProperties("g " + dlg.getSelectedGroup(), 161));
        }
    }
}
