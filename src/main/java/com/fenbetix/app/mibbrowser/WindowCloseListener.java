/*
 * Disposes the poll dialog given at construction when its window receives a close request.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
	final PollDialog this$0;

	WindowCloseListener(PollDialog pollDialog)
	{
		super();
		this$0 = pollDialog;
	}

	public void windowClosing(WindowEvent e)
	{
		this$0.dispose();
	}
}
