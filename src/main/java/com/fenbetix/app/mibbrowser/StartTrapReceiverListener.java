/*
 * Action listener that schedules a StartTrapReceiverTask, built with this listener, on the Swing
 * event thread.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class StartTrapReceiverListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        SwingUtilities.invokeLater(new StartTrapReceiverTask(this));
    }
}
