/*
 * Action listener bound to one TableView; each action event calls TableView.pressSnmpSet with that
 * view.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearTreeListener implements ActionListener
{

	public void actionPerformed(ActionEvent actionevent)
	{
		TableView.pressSnmpSet(tableView);
	}
	
final TableView tableView;

	ClearTreeListener(TableView tableview)
	{
		super();
		tableView = tableview;
	}
}
