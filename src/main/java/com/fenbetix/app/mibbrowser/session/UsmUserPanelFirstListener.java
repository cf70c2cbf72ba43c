/*
 * Calls UsmUserPanel.showUserAt with the stored panel and 0 on each action; the Previous and
 * Second listeners pass -1 and 1.
 */
package com.fenbetix.app.mibbrowser.session;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UsmUserPanelFirstListener implements ActionListener
{
	final UsmUserPanel panel;
	
	UsmUserPanelFirstListener(UsmUserPanel panel)
	{
		super();
		this.panel = panel;
	}
	
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        UsmUserPanel.showUserAt(panel, 0);
    }
}
