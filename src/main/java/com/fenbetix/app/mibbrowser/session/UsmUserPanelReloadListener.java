/*
 * Calls the static UsmUserPanel.reloadTable with the panel stored at construction whenever an
 * action fires.
 */
package com.fenbetix.app.mibbrowser.session;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UsmUserPanelReloadListener implements ActionListener
{
	final UsmUserPanel panel;
	
	UsmUserPanelReloadListener(UsmUserPanel panel)
	{
		super();
		this.panel = panel;
	}
	
@Override
public void actionPerformed(ActionEvent e)
{
     UsmUserPanel.reloadTable(panel);
}
}
