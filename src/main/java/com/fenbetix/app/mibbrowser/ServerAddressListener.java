package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Asks for the address of the background server and keeps it in the config; the next connection
 * goes there.
 */
final class ServerAddressListener implements ActionListener
{
	public void actionPerformed(ActionEvent event)
	{
		MibBrowserConfig config = MainFrame.getConfig();
		// The dialog starts with the stored address, so pressing OK without edits stores the same
		// value again.
		String address = JOptionPane.showInputDialog(MainFrame.getFrame(),
			MibBrowserUtil.getString("Server Address"), config.getServerIP());
		// Cancel or a blank entry keeps the current address.
		if (address == null || address.trim().length() == 0)
		{
			return;
		}
		// Spaces around the entry are trimmed before it is stored.
		config.setServerIP(address.trim());
	}
}
