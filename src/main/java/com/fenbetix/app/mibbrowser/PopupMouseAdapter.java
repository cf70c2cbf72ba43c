/*
 * When the right button is released, records the release point on the tabbed pane and shows the
 * pane's popup menu there.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the popup menu where the right mouse button is released.
 */
class PopupMouseAdapter extends MouseAdapter
{
	final MainTabbedPane owner;

	PopupMouseAdapter(MainTabbedPane maintabbedpane)
	{
		owner = maintabbedpane;
	}

	public void mouseReleased(MouseEvent mouseevent)
	{
		// Modifier bit 4 is the right-button mask, so releases of other buttons do nothing.
		if ((mouseevent.getModifiers() & 4) == 0)
		{
			return;
		} else
		{
			MainTabbedPane.setX(owner, mouseevent.getX());
			MainTabbedPane.setY(owner, mouseevent.getY());
			// The coordinates are stored on the pane first, and the menu position is then read
			// back from those stored values.
			MainTabbedPane.getPopupMenu(owner).show(owner, MainTabbedPane.getX(owner), MainTabbedPane.getY(owner));
			return;
		}
	}
}
