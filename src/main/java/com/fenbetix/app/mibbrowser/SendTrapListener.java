/*
 * Button handler that passes the TrapSender it was built with to the static TrapSender.sendTrap on
 * every action event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendTrapListener implements ActionListener
{
    final TrapSender sender;

    SendTrapListener(TrapSender sender)
    {
        this.sender = sender;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        TrapSender.sendTrap(sender);
    }
}
