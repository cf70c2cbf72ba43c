/*
 * Keeps the UsmUserPanel given at construction and hands it to the static addUser on every action,
 * without looking at the event.
 */
package com.fenbetix.app.mibbrowser.session;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Add button handler; it forwards to UsmUserPanel.addUser.
 */
class UsmUserPanelAddListener implements ActionListener
{
	final UsmUserPanel panel;
	
	UsmUserPanelAddListener(UsmUserPanel panel)
	{
		super();
		this.panel = panel;
	}
	
    @Override
    public void actionPerformed(ActionEvent e)
    {
        UsmUserPanel.addUser(panel);
    }
}
