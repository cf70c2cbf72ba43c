/*
 * Listener that runs the "set" operation through BrowserPanel.goAction for any action event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
        BrowserPanel.goAction("set");
    }
}
