/*
 * Holds no component reference, so one instance can be attached to any number of components.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls LicenseRevoker.doIt on every action.
 */
final class DoItListener implements ActionListener
{
    @Override
    public void actionPerformed (ActionEvent actionEvent)
    {
        LicenseRevoker.doIt();

    }
}
