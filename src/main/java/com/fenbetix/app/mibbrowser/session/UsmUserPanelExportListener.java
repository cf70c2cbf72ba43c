/*
 * Calls the static UsmUserPanel.exportUsers with the panel stored at construction on each action;
 * the event is ignored.
 */
package com.fenbetix.app.mibbrowser.session;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UsmUserPanelExportListener implements ActionListener
{
	final UsmUserPanel panel;
	
	UsmUserPanelExportListener(UsmUserPanel panel)
	{
		super();
		this.panel = panel;
	}
	
@Override
public void actionPerformed(ActionEvent e)
{
    UsmUserPanel.exportUsers(panel);
}
}
