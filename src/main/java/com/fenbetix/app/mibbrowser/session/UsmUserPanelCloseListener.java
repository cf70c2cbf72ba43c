/*
 * On a close operation calls endAllSessions on the UsmUserPanel stored at construction; the mouse
 * event itself is not read.
 */
package com.fenbetix.app.mibbrowser.session;

import java.awt.event.MouseEvent;

import com.fenbetix.util.CloseListener;

class UsmUserPanelCloseListener implements CloseListener
{
	final UsmUserPanel panel;
	
	UsmUserPanelCloseListener(UsmUserPanel panel)
	{
		super();
		this.panel = panel;
	}
	
@Override
public void closeOperation(MouseEvent e)
{
    panel.endAllSessions();
}
}
