package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TableViewAction
    implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent e)
    {
        MainWindowBuilder.goAction("Table View");
    }

    TableViewAction()
    {
    }
}
