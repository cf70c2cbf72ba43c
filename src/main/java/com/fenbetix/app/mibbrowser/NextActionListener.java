/*
 * Runs the browser's get-next operation by passing the "getnext" command to BrowserPanel.goAction.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NextActionListener implements ActionListener
{
    NextActionListener() {
    }

    public void actionPerformed(ActionEvent e)
    {
        BrowserPanel.goAction("getnext");
    }
}
