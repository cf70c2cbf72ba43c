package com.fenbetix.app.mibbrowser.session;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * Puts the focus in the name field of the new-user dialog once it opens.
 */
class UsmUserPanelBase extends WindowAdapter
{
	final NewUserDialog dialog;

	UsmUserPanelBase(NewUserDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void windowOpened(WindowEvent e)
	{
		// invokeLater defers the focus request until the new window has finished opening.
		SwingUtilities.invokeLater(new FocusNewUserNameTask(this));
	}
}
