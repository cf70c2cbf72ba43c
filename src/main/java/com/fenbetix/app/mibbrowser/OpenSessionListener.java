/*
 * Forwards the action to SessionManager.openSession and ignores the event's details.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenSessionListener
        implements ActionListener
{

    OpenSessionListener()
    {
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        SessionManager.openSession();
    }
}
