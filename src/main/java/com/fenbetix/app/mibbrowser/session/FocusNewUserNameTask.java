/*
 * Runnable that moves keyboard focus to the new-user-name field of the dialog reached through
 * base.
 */
package com.fenbetix.app.mibbrowser.session;

class FocusNewUserNameTask implements Runnable
{
	final UsmUserPanelBase base;
	
	FocusNewUserNameTask(UsmUserPanelBase base)
	{
		super();
		this.base = base;
	}
	
	@Override
	public void run()
	{
		this.base.dialog._newUserName.requestFocus();
	}
}
