/*
 * Action handler that ignores the event and saves the current session through SessionManager.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveSessionListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        SessionManager.saveSession();
    }
}
