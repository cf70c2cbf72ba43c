/*
 * Cancel handler for GroupAddressDialog. It only disposes the dialog it was built with, so nothing
 * entered in the dialog is saved here.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupAddressCancelListener
        implements ActionListener
{

    final GroupAddressDialog owner;

    GroupAddressCancelListener(GroupAddressDialog groupaddressdialog)
    {
        owner = groupaddressdialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        GroupAddressDialog groupaddressdialog = owner;
        groupaddressdialog.dispose();
    }
}
