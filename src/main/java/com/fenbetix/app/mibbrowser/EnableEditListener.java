/*
 * Switches the group address dialog into edit mode: the address area and Save button become
 * enabled, Modify is disabled, and focus moves to the address area.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextArea;

class EnableEditListener implements ActionListener {

	final GroupAddressDialog owner;
	final JTextArea addresses;
	final JButton saveBtn;
	final JButton modifyBtn;

	EnableEditListener(GroupAddressDialog owner, JTextArea addrPanel, JButton save,
			JButton modify) {
		super();
		this.owner = owner;
		this.addresses = addrPanel;
		this.saveBtn = save;
		this.modifyBtn = modify;
	}

	public void actionPerformed(ActionEvent evt) {
		addresses.setEnabled(true);
		saveBtn.setEnabled(true);
		modifyBtn.setEnabled(false);
		// Focus is requested only after enabling, because a disabled text area cannot take focus.
		addresses.requestFocus();
	}

}
