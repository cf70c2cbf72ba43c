package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands each button or menu action to the static refresh entry point, passing the controller it
 * was built with.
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
        RefreshController.refresh(controller);
    }
}
