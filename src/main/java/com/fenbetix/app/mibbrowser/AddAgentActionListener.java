/*
 * Appends an agent built from the poll dialog's address, refreshes the agents field and closes a
 * dialog.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class AddAgentActionListener implements ActionListener {
	final PollDialog pollDialog;
	final JDialog dialog;

	AddAgentActionListener(PollDialog pollDialog, JDialog dialog) {
		this.pollDialog = pollDialog;
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent ae) {
		AgentProperties ap = DeviceCompareListener.getAgentProperties(PollDialog
				.getAddress(this.pollDialog));
		PollDialog.getAgents(this.pollDialog).add(ap);
		// The field text is replaced with the whole list's string form, so it shows every agent in
		// the list, not just the new one.
		PollDialog.getAgentsField(this.pollDialog).setText(
				PollDialog.getAgents(this.pollDialog).toString());
		this.dialog.dispose();
	}
}
