/*
 * Forwards every action to the static BrowserPanel.findResultTable and holds no state of its own.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FindResultTableListener implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent e) {
        BrowserPanel.findResultTable();

    }
}
