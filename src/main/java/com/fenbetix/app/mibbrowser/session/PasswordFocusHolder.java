package com.fenbetix.app.mibbrowser.session;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * Puts the focus in the old-password field of the password dialog once it opens.
 */
class PasswordFocusHolder extends WindowAdapter
{
	final PasswordDialog dialog;

	PasswordFocusHolder(PasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void windowOpened(WindowEvent e)
	{
		// invokeLater defers the focus request until the window has finished opening.
		SwingUtilities.invokeLater(new FocusOldPasswordTask(this));
	}
}
