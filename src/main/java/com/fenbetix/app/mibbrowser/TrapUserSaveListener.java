/*
 * Saves the SNMPv3 trap user entered in the dialog. Outside debugMode an empty username shows an
 * error and leaves the dialog open; otherwise the fields go to the trap properties, whose result
 * sets _isChanged, and _isOk is set before the dialog is disposed.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class TrapUserSaveListener implements ActionListener
{

	TrapUserSaveListener(SnmpV3ParamsDialog v3ParamDialog)
	{
		dialog = v3ParamDialog;
	}


	public void actionPerformed(ActionEvent e)
	{
		boolean debug = ObfuscationFlags.debugMode;
        // Only an exact empty string is rejected, so a username of spaces passes.
        if (!debug &&( dialog._username.getText().equals("")))
        {
            JOptionPane.showMessageDialog(dialog, "Username is required.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (!debug)
        {
        	dialog._isChanged = dialog._trapProp.set(dialog._username.getText(), "", dialog._auth.getSelectedItem().toString(), new String(dialog._authPasswd.getPassword()), dialog._priv.getSelectedItem().toString(), new String(dialog._privPasswd.getPassword()), dialog._securityLevel.getSelectedItem().toString());
        	dialog._isOk = true;
        }
        dialog.dispose();
	}

	final SnmpV3ParamsDialog dialog;

}
