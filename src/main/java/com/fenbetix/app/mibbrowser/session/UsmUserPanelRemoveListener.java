/*
 * Calls the static UsmUserPanel.removeUser with the stored panel on each action;
 * UsmUserPanelClearListener makes the same call.
 */
package com.fenbetix.app.mibbrowser.session;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UsmUserPanelRemoveListener implements ActionListener
{
	final UsmUserPanel panel;
	
	UsmUserPanelRemoveListener(UsmUserPanel panel)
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
