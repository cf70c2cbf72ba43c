/*
 * Forwards any action event to the static TrapSender.sendTrap for the TrapSender it was built
 * with, ignoring the event itself.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapSenderListener implements ActionListener {
    final TrapSender trapSender;

    TrapSenderListener(TrapSender trapSender) {
        this.trapSender = trapSender;
    }

    public void actionPerformed(ActionEvent e) {
        TrapSender.sendTrap(trapSender);
    }
}
