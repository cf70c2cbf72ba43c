/*
 * Starts the trap receiver from a button press by queuing a TrapReceiverStarter, built from this
 * listener, with SwingUtilities.invokeLater. The start therefore runs on the event thread after
 * the current event has finished.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class StartTrapdListener
        implements ActionListener {

    /**
     * Holds the panel given at construction; the starter receives this listener as its only
     * argument.
     */
    final TrapReceiverPanel container;

    StartTrapdListener(TrapReceiverPanel tableviewcontainer) {
        container = tableviewcontainer;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        SwingUtilities.invokeLater(new TrapReceiverStarter(this));
    }
}
