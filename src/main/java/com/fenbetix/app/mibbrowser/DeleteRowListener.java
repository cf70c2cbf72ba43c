/*
 * Passes each action event to TableView.pressDeleteRow for the view given at construction,
 * ignoring the event's contents.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteRowListener implements ActionListener {
	DeleteRowListener(TableView view)
	{
		super();

	tableView = view;
	}

	final TableView  tableView;

	public void actionPerformed(ActionEvent actionevent)
	{	
		TableView.pressDeleteRow(tableView);
	}

}
