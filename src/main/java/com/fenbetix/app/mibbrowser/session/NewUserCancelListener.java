/*
 * Closes the NewUserDialog by disposing it without calling NewUserDialog.setOk, so the dialog's ok
 * state is left as it was.
 */
package com.fenbetix.app.mibbrowser.session;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewUserCancelListener implements ActionListener
{
	final NewUserDialog dialog;
	
	NewUserCancelListener(NewUserDialog dialog)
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
