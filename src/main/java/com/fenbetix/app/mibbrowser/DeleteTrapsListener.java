/*
 * On each action it builds a fresh DeleteTrapsDialog titled "Delete Historical Traps" with the
 * main frame as owner, centers it on that frame, and shows it.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.FrameUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteTrapsListener implements ActionListener
{
	public void actionPerformed(ActionEvent actionevent)
	{
		com.fenbetix.app.mibbrowser.trap.DeleteTrapsDialog deletetrapsdialog = new com.fenbetix.app.mibbrowser.trap.DeleteTrapsDialog(MainFrame.getFrame(), true, "Delete Historical Traps");
		com.ui.FrameUtil.centerOnFrame(MainFrame.getFrame(), deletetrapsdialog);
		deletetrapsdialog.setVisible(true);
	}

	DeleteTrapsListener()
	{
	}
}
