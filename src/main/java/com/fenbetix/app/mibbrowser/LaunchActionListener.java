/*
 * Listener that queues a ShowTrapReceiverTask on the Swing event thread with invokeLater, rather
 * than running it within the current event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class LaunchActionListener implements ActionListener {
    public void actionPerformed(ActionEvent ae) {
        SwingUtilities.invokeLater(new ShowTrapReceiverTask());
    }
}
