/*
 * Runs the "getsubtree" operation through BrowserPanel.goAction whenever an action fires, whatever
 * its command.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GetSubtreeListener implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent e) {
        BrowserPanel.goAction("getsubtree");

    }
}
