package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK button of the About dialog: hands the action to the static entry point that hides the
 * dialog it was built with, which stays ready to be shown again.
 */
class RefreshActionListener implements ActionListener
{
    final RefreshController controller;

    RefreshActionListener(RefreshController controllerin)
    {
        this.controller = controllerin;
    }

    @Override
    public void actionPerformed (ActionEvent e)
    {
        RefreshController.dismissDialog(controller);
    }
}
