/*
 * Routes any action to the static MainFrame.exit; the event itself is not read.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent e) {
        MainFrame.exit();

    }
}
