/*
 * A Swing action that, fired on a JTabbedPane whose UI is a CustomTabbedPaneUI, asks that UI to
 * move the tab selection with code 13.
 */
package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class TabNavigationAction extends AbstractAction
{
	private TabNavigationAction()
	{
		super();
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		JTabbedPane tabbedPane = (JTabbedPane)evt.getSource();
		CustomTabbedPaneUI ui = (CustomTabbedPaneUI)tabbedPane.getUI();
		CustomTabbedPaneUI.navigateSelectedTab(ui, 13);
	}
	
	TabNavigationAction(TabbedPaneUIAccessor accessor)
	{
		this();
	}
}
