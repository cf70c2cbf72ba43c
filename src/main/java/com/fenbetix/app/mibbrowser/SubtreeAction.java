/*
 * Ignores the event details and runs the "getsubtree" browser action through
 * BrowserPanel.goAction.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SubtreeAction
    implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        BrowserPanel.goAction("getsubtree");
    }
}
