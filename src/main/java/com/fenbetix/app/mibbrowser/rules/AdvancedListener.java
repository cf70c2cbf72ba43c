/*
 * Opens a modal agent properties editor built from the request dialog's current agent. The IP
 * comes from the dialog's text field, so an address typed there is shown and kept. After OK, the
 * editor's result becomes the dialog's agent and its address is written back to the field.
 */
package com.fenbetix.app.mibbrowser.rules;

import com.fenbetix.app.mibbrowser.AgentPropertiesDialog;
import com.fenbetix.util.AgentProperties;
import com.ui.FrameUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edits the agent properties (port, version, communities, SNMPv3) of the request's agent.
 */
class AdvancedListener implements ActionListener {
	final SnmpRequestDialog dialog;

	AdvancedListener(SnmpRequestDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		String ip = SnmpRequestDialog.getIpField(dialog).getText().trim();
		AgentProperties agentProp;
		if (dialog._agentProperties == null) {
			agentProp = new AgentProperties(ip);
		} else {
			agentProp = new AgentProperties(dialog._agentProperties);
			agentProp.setIPAddress(ip);
		}
		AgentPropertiesDialog agentPropDlg = new AgentPropertiesDialog(dialog, true, false, agentProp);
		FrameUtil.centerOnScreen(agentPropDlg);
		agentPropDlg.setVisible(true);
		// Only OK reassigns dialog._agentProperties. The field is refreshed from the result
		// because the editor may have changed the address.
		if (agentPropDlg.isOk()) {
			dialog._agentProperties = agentPropDlg.getAgentProp();
			SnmpRequestDialog.getIpField(dialog).setText(dialog._agentProperties.getIpAddress());
		}
	}
}
