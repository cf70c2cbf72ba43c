/*
 * Confirms a choice in a GroupAddressDialog: it stores the list's selected value as text, then
 * closes the dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;

class SelectNameListener implements ActionListener
{

	public void actionPerformed(ActionEvent actionevent)
	{
		Object obj = names.getSelectedValue();
		// With no selection nothing is stored, but the dialog is still disposed below.
		if (obj != null)
		{
			GroupAddressDialog.storeSelectedGroup(groupAddressDialog, obj.toString());
		}
		groupAddressDialog.dispose();
	}
	final JList names;
	final GroupAddressDialog groupAddressDialog;

	SelectNameListener(GroupAddressDialog groupaddressdialog, JList jlist)
	{
		super();
		groupAddressDialog = groupaddressdialog;
		names = jlist;
	}
}
