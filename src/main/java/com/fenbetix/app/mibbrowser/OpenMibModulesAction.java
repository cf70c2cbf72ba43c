/*
 * On each action, creates a MibModulesDialog on the main frame and sets its title to MIB Modules.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenMibModulesAction implements ActionListener
{
    public void actionPerformed(ActionEvent e)
    {
        MibModulesDialog md = new MibModulesDialog(MainFrame.getFrame());
        md.setTitle("MIB Modules");
    }
}
