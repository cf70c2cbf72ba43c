/*
 * Listener that runs the "walk" operation through BrowserPanel.goAction for any action event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WalkActionListener implements ActionListener {
    public void actionPerformed(ActionEvent ae) {
        BrowserPanel.goAction("walk");
    }

}
