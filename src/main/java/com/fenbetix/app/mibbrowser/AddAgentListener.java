package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class AddAgentListener implements ActionListener {
	final PollDialog pollDialog;

	AddAgentListener(PollDialog pollDialog) {
		this.pollDialog = pollDialog;
	}

	/**
	 * Invoked when User clicks a button or presses Return on the menu item.
	 * <P>
	 * The Add Agent button pops up a dialog. 
	 *
	 * @param e The ActionEvent triggered.
	 */
	public void actionPerformed(ActionEvent e) {
		// A modal dialog blocks until closed; it is hidden, not disposed, when closed, and a new
		// one is made on each click.
		JDialog addDialog= new JDialog(pollDialog, true);
		addDialog.setTitle(MibBrowserUtil.getString("Add Agent"));
		addDialog.getContentPane().add(PollDialog.createAddAgentPanel(pollDialog, addDialog));
		addDialog.setSize(550, 400);
		addDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		// Centered on the main frame, not the poll dialog.
		com.ui.FrameUtil.centerOnFrame(MainFrame.getFrame(), addDialog);
		addDialog.setVisible(true);
	}
}
