/*
 * Action listener that asks BrowserPanel to stop the current result table operation, logging any
 * exception instead of letting it reach the event thread.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.fenbetix.util.Logger2;

final class StopOperationMenuListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        try {
            BrowserPanel.stopResultTableOperation();
        } catch (Exception e) {
            Logger2.error(e);
        }

    }
}
