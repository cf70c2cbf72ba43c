/*
 * Calls the static UsmUserPanel.refreshView with the stored panel on each action; the event is not
 * read.
 */
package com.fenbetix.app.mibbrowser.session;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UsmUserPanelRefreshListener implements ActionListener
{
	final UsmUserPanel panel;
	
	UsmUserPanelRefreshListener(UsmUserPanel panel)
	{
		super();
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		UsmUserPanel.refreshView(panel);
    }
}
