/*
 * Action listener that runs the "set" operation through BrowserPanel.goAction on every action
 * event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OperationsMenuSetListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        BrowserPanel.goAction("set");
    }
}
