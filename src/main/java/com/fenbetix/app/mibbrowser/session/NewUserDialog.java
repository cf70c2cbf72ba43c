/*
 * Modal dialog that asks for a new user's name. Because the constructor passes true for modal,
 * setVisible(true) blocks the caller until the dialog closes; the caller then reads _isOk and
 * _newUserName. Enter presses OK as the default button.
 */
package com.fenbetix.app.mibbrowser.session;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog asking the name of a new USM user; _isOk tells whether OK closed it.
 */
class NewUserDialog extends JDialog
{
	JTextField _newUserName = new JTextField(20);
	/**
	 * Starts false and changes only through setOk, so closing the window by its frame leaves it
	 * false and counts as a cancel.
	 */
	boolean _isOk = false;

	NewUserDialog(Frame owner)
	{
		super(owner, MibBrowserUtil.getString("New User"), true);
		JPanel namePanel = new JPanel(new BorderLayout(5, 5));
		namePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		namePanel.add(new JLabel(MibBrowserUtil.getString("User name") + ": "), BorderLayout.WEST);
		namePanel.add(_newUserName, BorderLayout.CENTER);

		JButton okButton = new JButton(MibBrowserUtil.getString("OK"));
		JButton cancelButton = new JButton(MibBrowserUtil.getString("Cancel"));
		okButton.addActionListener(new NewUserOkListener(this));
		cancelButton.addActionListener(new NewUserCancelListener(this));
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);

		getContentPane().add(namePanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Listener for the dialog's first opening, which puts the focus in the name field.
		addWindowListener(new UsmUserPanelBase(this));
		pack();
	}

	static void setOk(NewUserDialog d, boolean ok)
	{
		d._isOk = ok;
	}
}
