/*
 * Action listener that shows an SnmpV3TrapDialog for the sender's dialog owner. Only when isOk is
 * true after setVisible returns does it store the dialog's trap properties in the sender.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapPropertiesListener implements ActionListener {
    final TrapSender sender;

    TrapPropertiesListener(TrapSender trapSender) {
        this.sender = trapSender;
    }

    public void actionPerformed(ActionEvent event) {
        SnmpV3TrapDialog dialog = new SnmpV3TrapDialog(TrapSender.getDialogOwner(this.sender));
        dialog.setVisible(true);
        if (dialog.isOk()) {
            TrapSender.setTrapProperties(this.sender, dialog.getTrapProperties());
        }

    }
}
