/*
 * Validates a PasswordDialog on OK, then runs PasswordDialog.changePassword and disposes the
 * dialog only if that succeeds. Checks run in the order old password, new password, agent
 * properties; the first failure shows an error over the dialog and returns, leaving it open. When
 * UsmUserPanel.flag is true every check and the change are skipped and the dialog closes at once.
 */
package com.fenbetix.app.mibbrowser.session;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class PasswordDialogOkListener implements ActionListener
{
	final PasswordDialog dialog;
	
	PasswordDialogOkListener(PasswordDialog dialog)
	{
		super();
		this.dialog = dialog;
	}
	
    @Override
    public void actionPerformed(ActionEvent e)
    {
        boolean AUTH_ENABLED = UsmUserPanel.flag;
    	
        // Both password checks need at least 8 characters after trimming.
        if (!AUTH_ENABLED && dialog._oldPasswd.getText().trim().length() < 8)
        {
            JOptionPane.showMessageDialog(dialog, MibBrowserUtil.getString("Old password field is shorter than 8 characters."), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (!AUTH_ENABLED && dialog._newPasswd.getText().trim().length() < 8)
        {
            JOptionPane.showMessageDialog(dialog, MibBrowserUtil.getString("New password field is shorter than 8 characters."), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The agent properties are set through AgentPropertiesEditListener; without them no change
        // is attempted.
        if (!AUTH_ENABLED && dialog._agentProperties == null)
        {
            JOptionPane.showMessageDialog(dialog, MibBrowserUtil.getString("SNMPv3 parameters need to be configured."), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (!AUTH_ENABLED) {
        	// A false result keeps the dialog open so the user can retry.
        	if (!PasswordDialog.changePassword(dialog)) {
        		return;
        	}
        }
        dialog.dispose();
    }
}
