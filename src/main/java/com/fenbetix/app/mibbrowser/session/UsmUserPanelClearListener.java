/*
 * Calls the static UsmUserPanel.removeUser with its stored panel on each action, the same call
 * UsmUserPanelRemoveListener makes.
 */
package com.fenbetix.app.mibbrowser.session;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UsmUserPanelClearListener implements ActionListener
{
	final UsmUserPanel panel;
	
	UsmUserPanelClearListener(UsmUserPanel panel)
	{
		super();
		this.panel = panel;
	}
	
@Override
public void actionPerformed(ActionEvent e)
{
    UsmUserPanel.removeUser(panel);
}
}
