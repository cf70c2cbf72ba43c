package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/*
 * Clears the secondary StartTLS check box of the owner whenever it is selected.
 */
class CheckBoxResetListener implements ActionListener {

	final EmailSettingsPanel owner;

	CheckBoxResetListener(EmailSettingsPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Whenever this listener fires, the secondary StartTLS box ends up unselected, whatever it
		// was before.
		JCheckBox box = EmailSettingsPanel.getSecondaryStartTlsBox(owner);
		if (box.isSelected()) {
			EmailSettingsPanel.getSecondaryStartTlsBox(owner).setSelected(false);
		}

	}
}
