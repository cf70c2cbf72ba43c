/*
 * Thread that adds one item to the given menu per PollGroup from MonitorRegistry, labelled with
 * MibBrowserUtil.getString of the group name and wired to a PollActionListener for that group.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.util.List;

import javax.swing.JMenu;

final class PollMenuLoader extends Thread
{
	public void run()
	{
		List list = MonitorRegistry.getPolls();
		for (int i = 0, size = list.size(); i < size; i++)
		{
			PollGroup pollgroup = (PollGroup)list.get(i);

			javax.swing.JMenuItem jmenuitem1 =
				ActionHelper.createMenuItem(menu, MibBrowserUtil.getString(pollgroup.getName()), null);
			jmenuitem1.addActionListener(new PollActionListener(pollgroup));
		}
		// Published only after every item exists; an empty registry still replaces the list with
		// an empty one.
		ActionHelper._currentPolls = list;
	}

	final javax.swing.JMenu menu;

	PollMenuLoader(javax.swing.JMenu jmenu)
	{
		super();
		menu = jmenu;
	}
}
