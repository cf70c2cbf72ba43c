/*
 * Opens BrowserPanel's raw data dialog when the action fires, logging any exception instead of
 * passing it to the event thread.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RawDataListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        try {
            BrowserPanel.openRawDataDialog();
        } catch (Exception ex) {
            Logger2.error(ex);
        }
    }
}
