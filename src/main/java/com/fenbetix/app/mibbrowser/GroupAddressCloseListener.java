/*
 * Action handler that disposes the group address dialog given at construction whenever it fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupAddressCloseListener implements ActionListener {
	GroupAddressCloseListener(GroupAddressDialog groupAddressDialog)
	{
		this.dialog = groupAddressDialog;
	}
	
	final GroupAddressDialog dialog;

	public void actionPerformed(ActionEvent actionevent)
	{
		dialog.dispose();
	}

}
