/*
 * Calls the static UsmUserPanel.editUser with its stored panel on each action, the same call
 * UsmUserPanelUpdateListener makes.
 */
package com.fenbetix.app.mibbrowser.session;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UsmUserPanelEditListener implements ActionListener
{
	final UsmUserPanel panel;
	
	UsmUserPanelEditListener(UsmUserPanel panel)
	{
		super();
		this.panel = panel;
	}
	
    @Override
    public void actionPerformed(ActionEvent e)
    {
        UsmUserPanel.editUser(panel);
    }
}
