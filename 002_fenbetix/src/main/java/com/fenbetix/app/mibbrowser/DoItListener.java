package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls ActionRunner.doIt on every action.
 */
final class DoItListener implements ActionListener
{
    @Override
    public void actionPerformed (ActionEvent actionEvent)
    {
        ActionRunner.doIt();

    }
}
