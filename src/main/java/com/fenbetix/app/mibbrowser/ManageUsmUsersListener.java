/*
 * Delegates the menu command to ActionHelper and ignores the event itself.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the SNMPv3 users manager.
 */
final class ManageUsmUsersListener implements ActionListener{

    public void actionPerformed(ActionEvent ev){
        ActionHelper.manageSnmpV3Users();
    }
}
