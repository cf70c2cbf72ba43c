/*
 * Keeps the UsmUserPanel given at construction and passes it to the static cloneUser on every
 * action; the event is not read.
 */
package com.fenbetix.app.mibbrowser.session;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copy button handler; it forwards to UsmUserPanel.cloneUser.
 */
class UsmUserPanelCopyListener implements ActionListener
{
	final UsmUserPanel panel;
	
	UsmUserPanelCopyListener(UsmUserPanel panel)
	{
		super();
		this.panel = panel;
	}
	
@Override
public void actionPerformed(ActionEvent e)
{
    UsmUserPanel.cloneUser(panel);
}
}
