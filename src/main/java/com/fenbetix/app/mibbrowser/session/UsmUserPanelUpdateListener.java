/*
 * Calls the static UsmUserPanel.editUser with the stored panel on each action, matching
 * UsmUserPanelEditListener.
 */
package com.fenbetix.app.mibbrowser.session;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UsmUserPanelUpdateListener implements ActionListener
{
	final UsmUserPanel panel;
	
	UsmUserPanelUpdateListener(UsmUserPanel panel)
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
