/*
 * Forwards each action to BookmarkEditDialog.callSetOperationsCheck for the owning bookmark
 * dialog, which handles the operations check itself.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OperationsCheckListener implements ActionListener 
{
	final BookmarkEditDialog bookmarkEditDialog;

	OperationsCheckListener(BookmarkEditDialog bookmarkEditDialog) 
	{
		this.bookmarkEditDialog=bookmarkEditDialog;
	}

	public void actionPerformed(ActionEvent e) 
	{
		BookmarkEditDialog.callSetOperationsCheck(bookmarkEditDialog);
	}
}
