/*
 * Handles an edit action on a PasswordDialog by opening an AgentPropertiesDialog on a new
 * AgentProperties built from the dialog's current _agentProperties, and storing the edited result
 * back only when the user confirms.
 */
package com.fenbetix.app.mibbrowser.session;

import com.ui.FrameUtil;
import com.fenbetix.app.mibbrowser.AgentPropertiesDialog;
import com.fenbetix.util.AgentProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AgentPropertiesEditListener implements ActionListener
{
	final PasswordDialog dialog;
	
	AgentPropertiesEditListener(PasswordDialog dialog)
	{
		super();
		this.dialog = dialog;
	}
	
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        AgentProperties agentProp = new AgentProperties(dialog._agentProperties);
        AgentPropertiesDialog agentPropDlg = new AgentPropertiesDialog(dialog, true, false, agentProp);
        FrameUtil.centerOnScreen(agentPropDlg);
        agentPropDlg.setVisible(true);
        // Without OK the dialog's _agentProperties keeps its old value, which
        // PasswordDialogOkListener later checks for null.
        if (agentPropDlg.isOk())
        {
            agentProp = agentPropDlg.getAgentProp();
            dialog._agentProperties = agentProp;
        }
    }
}
