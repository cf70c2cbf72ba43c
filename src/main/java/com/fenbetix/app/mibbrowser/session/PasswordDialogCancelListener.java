/*
 * Closes the PasswordDialog by disposing it, skipping the length checks and the
 * PasswordDialog.changePassword call that the OK listener performs.
 */
package com.fenbetix.app.mibbrowser.session;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordDialogCancelListener implements ActionListener
{
	final PasswordDialog dialog;
	
	PasswordDialogCancelListener(PasswordDialog dialog)
	{
		super();
		this.dialog = dialog;
	}
	
    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.dispose();
    }
}
