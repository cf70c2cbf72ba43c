/*
 * Menu action: each time it fires, it passes the table from TrapReceiverPanel to the static
 * MenuController.addTrapRule so a trap rule is added there.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddTrapRuleAction implements ActionListener
{
	AddTrapRuleAction(MenuController menuController)
	{
		this.menuController = menuController;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		MenuController.addTrapRule(TrapReceiverPanel.getTable());
	}
	
	final MenuController menuController;
}
