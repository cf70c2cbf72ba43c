package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

class AgentDialogOkListener implements ActionListener {
	final AgentPropertiesDialog dialog;

	AgentDialogOkListener(AgentPropertiesDialog agentPropertiesDialog) {
		this.dialog = agentPropertiesDialog;
	}

	/**
	 * Invoked when User clicks a button or presses Return on the menu item.
	 * <P>
	 * Validates the address and port and shows an error message if either is invalid.
	 * Otherwise, stores the agent properties and disposes the dialog.
	 *
	 * @param e The ActionEvent triggered.
	 */
	public void actionPerformed(ActionEvent e) {
		// An empty address is caught first so it gets its own message.
		if (dialog._addressField.getText().equals("")) {
			JOptionPane.showMessageDialog(MainFrame.getFrame(), "Address cannot be empty.", "Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		try {
			// Only checks that the host resolves and the port is an integer; any range of port is
			// accepted.
			InetAddress.getByName(dialog._addressField.getText());
			Integer.parseInt(dialog._portField.getText());
		} catch (UnknownHostException ue) {
			JOptionPane.showMessageDialog(MainFrame.getFrame(), "Invalid value.\nAddress must be an IP address or host name.",
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		} catch (NumberFormatException ne) {
			JOptionPane.showMessageDialog(MainFrame.getFrame(), "Invalid value.\nPort must be a number.", "Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// A changed port replaces the agent with a new one built from the address, so the old
		// object is left unchanged.
		if (dialog._agentProp.getPort() != Integer.parseInt(dialog._portField.getText())) {
			dialog._agentProp = new AgentProperties(dialog._addressField.getText());
		}
		// set reports whether anything changed; the password fields are copied into new strings.
		dialog._isChanged = dialog._agentProp.set(
				dialog._addressField.getText(), dialog._portField.getText(), 
				dialog._versionField.getSelectedItem().toString(),
				new String(dialog._rcommField.getText()), new String(dialog._wcommField.getText()),
				dialog._userField.getText(), dialog._authAlgorithm.getSelectedItem().toString(),
				new String(dialog._authField.getText()), dialog._privAlgorithm.getSelectedItem().toString(),
				new String(dialog._privField.getText()), new String(dialog._contextName.getText()),
				dialog._keyExpansion.isSelected());
		// Set before dispose so the caller sees OK once the modal dialog returns.
		dialog._isOk = true;
		dialog.dispose();
	}
}
