/*
 * Passes every action event straight to MainFrame.exit and ignores the event's contents.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitActionListener implements ActionListener
{
    ExitActionListener() {
    }

    public void actionPerformed(ActionEvent e)
    {
        MainFrame.exit();
    }
}
