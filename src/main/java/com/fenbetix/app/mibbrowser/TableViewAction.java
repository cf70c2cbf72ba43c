/*
 * Forwards each action event, whatever its source, to BrowserPanel.goAction with the "Table View"
 * command.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TableViewAction
    implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent e)
    {
        BrowserPanel.goAction("Table View");
    }

    TableViewAction()
    {
    }
}
