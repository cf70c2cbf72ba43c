/*
 * Window listener that calls MainFrame.exit when a window close is requested.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnWindowClose extends WindowAdapter
{
	public void windowClosing(WindowEvent window)
	{
	    MainFrame.exit();
	}
}
