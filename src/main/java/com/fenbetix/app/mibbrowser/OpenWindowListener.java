/*
 * Action listener that queues an OpenWindowTask on the Swing event thread with invokeLater rather
 * than running it during the event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class OpenWindowListener implements ActionListener
{
	public void actionPerformed(ActionEvent actionevent)
	{
		SwingUtilities.invokeLater(new OpenWindowTask());
	}
}
