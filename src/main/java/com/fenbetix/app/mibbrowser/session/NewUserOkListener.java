/*
 * Handles OK in a NewUserDialog: when UsmUserPanel.flag is false it requires a non-blank user
 * name, marks the dialog ok and disposes it; when the flag is true it disposes the dialog without
 * marking it ok.
 */
package com.fenbetix.app.mibbrowser.session;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class NewUserOkListener implements ActionListener
{
	final NewUserDialog dialog;
	
	NewUserOkListener(NewUserDialog dialog)
	{
		super();
		this.dialog = dialog;
	}
	
    @Override
    public void actionPerformed(ActionEvent e)
    {
        boolean AUTH_ENABLED = UsmUserPanel.flag;
    	
        String name = dialog._newUserName.getText().trim();
        // Trimming means a name of only spaces counts as empty; returning keeps the dialog open
        // for correction.
        if (!AUTH_ENABLED && name.length() < 1) {
        	JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("User name cannot be empty."), "Error", JOptionPane.ERROR_MESSAGE);
        	return;
        }
        if (!AUTH_ENABLED) {
        	NewUserDialog.setOk(dialog, true);
        }
        dialog.dispose();
    }
}
