/*
 * Runnable that moves keyboard focus to the old-password field of the PasswordDialog reached
 * through holder.dialog.
 */
package com.fenbetix.app.mibbrowser.session;

class FocusOldPasswordTask implements Runnable
{
	final PasswordFocusHolder holder;
	
	FocusOldPasswordTask(PasswordFocusHolder holder)
	{
		super();
		this.holder = holder;
	}
	
    @Override
    public void run()
    {
        holder.dialog._oldPasswd.requestFocus();
    }
}
