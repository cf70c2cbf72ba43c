/*
 * Modal dialog that changes one USM user's password with a single SET. The constructor builds its
 * own AgentProperties from the panel's, and the SNMPv3 parameters button's listener gets this
 * dialog to work on. changePassword reads the row's index and its auth and priv protocol cells,
 * encodes KeyChange values, opens a session with this dialog's properties, sends the values in one
 * request and closes the session.
 */
package com.fenbetix.app.mibbrowser.session;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.MibUtils;
import com.fenbetix.app.mibbrowser.VarBindPoller;
import com.fenbetix.snmp.HexCodec;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.SnmpVariable;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Modal dialog changing the password of one USM user: the new authentication key (and the privacy
 * key for DES or AES-128) goes to the agent as a KeyChange value (RFC 3414), sent with the SNMPv3
 * parameters set here, which start as the agent's.
 */
public class PasswordDialog extends JDialog
{
	/** usmUserAuthProtocol values (RFC 3414, RFC 7860) and the digest names KeyChangeEncoder takes */
	private static final String[][] AUTH_PROTOCOLS = { { ".1.3.6.1.6.3.10.1.1.2", "HMAC-MD5", "16" },
			{ ".1.3.6.1.6.3.10.1.1.3", "HMAC-SHA-1", "20" }, { ".1.3.6.1.6.3.10.1.1.4", "SHA-224", "28" },
			{ ".1.3.6.1.6.3.10.1.1.5", "SHA-256", "32" }, { ".1.3.6.1.6.3.10.1.1.6", "SHA-384", "48" },
			{ ".1.3.6.1.6.3.10.1.1.7", "SHA-512", "64" } };
	/** usmDESPrivProtocol and usmAesCfb128Protocol, both with 16-byte keys */
	private static final String[] PRIV_PROTOCOLS_16 = { ".1.3.6.1.6.3.10.1.2.2", ".1.3.6.1.6.3.10.1.2.4" };

	/**
	 * Settings the SET is sent with, also used to decide whether the row's user is the one sending
	 * the request.
	 */
	AgentProperties _agentProperties;
	JPasswordField _oldPasswd = new JPasswordField(20);
	JPasswordField _newPasswd = new JPasswordField(20);
	private UsmUserPanel _panel;
	/**
	 * View row of the panel's table, passed to getRowIndex and getColumnValue to find the user's
	 * index and cells.
	 */
	private int _row;

	PasswordDialog(UsmUserPanel panel, int row)
	{
		super(panel._frame, MibBrowserUtil.getString("Change Password"), true);
		_panel = panel;
		_row = row;
		_agentProperties = new AgentProperties(panel._agentProp);

		JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		fields.add(new JLabel(MibBrowserUtil.getString("User name") + ": "));
		// The name is decoded from the row's OID index, not from a table cell.
		fields.add(new JLabel(UsmUserPanel.getUserName(panel.getRowIndex(row))));
		fields.add(new JLabel(MibBrowserUtil.getString("Old password") + ": "));
		fields.add(_oldPasswd);
		fields.add(new JLabel(MibBrowserUtil.getString("New password") + ": "));
		fields.add(_newPasswd);

		JButton paramsButton = new JButton(MibBrowserUtil.getString("SNMPv3 parameters..."));
		JButton okButton = new JButton(MibBrowserUtil.getString("OK"));
		JButton cancelButton = new JButton(MibBrowserUtil.getString("Cancel"));
		paramsButton.addActionListener(new AgentPropertiesEditListener(this));
		okButton.addActionListener(new PasswordDialogOkListener(this));
		cancelButton.addActionListener(new PasswordDialogCancelListener(this));
		JPanel buttons = new JPanel();
		buttons.add(paramsButton);
		buttons.add(okButton);
		buttons.add(cancelButton);

		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new PasswordFocusHolder(this));
		pack();
	}

	/**
	 * Sends the key changes; a user changing its own password writes the usmUserOwn*KeyChange
	 * columns. False (the dialog stays open) when the user has no authentication, the agent
	 * cannot be reached or the SET fails.
	 */
	static boolean changePassword(PasswordDialog d)
	{
		UsmUserPanel p = d._panel;
		int[] index = p.getRowIndex(d._row);
		// find gives null both when the table has no auth protocol column and when its OID is not
		// one of AUTH_PROTOCOLS, such as usmNoAuthProtocol.
		String[] auth = find(p.getColumnValue(d._row, UsmUserPanel.AUTH_PROTOCOL));
		if (auth == null)
		{
			JOptionPane.showMessageDialog(d, MibBrowserUtil.getString("The user has no authentication protocol."), "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		String userName = UsmUserPanel.getUserName(index);
		byte[] engineId = UsmUserPanel.getEngineId(index);
		// When the v3 user sending the request is the row's user, the own-key columns (7 and 10)
		// are written instead of columns 6 and 9.
		boolean own = d._agentProperties.isSnmpV3() && userName.equals(d._agentProperties.getUser());
		String oldPass = new String(d._oldPasswd.getPassword());
		String newPass = new String(d._newPasswd.getPassword());
		SnmpVariable priv = p.getColumnValue(d._row, UsmUserPanel.PRIV_PROTOCOL);

		List vbs = new ArrayList();
		SnmpSession2 session = null;
		try
		{
			// The third AUTH_PROTOCOLS entry gives the key length, e.g. 20 for HMAC-SHA-1. For
			// index {2,128,1,1,97}, column 6 gives the cell
			// .1.3.6.1.6.3.15.1.2.2.1.6.2.128.1.1.97.
			vbs.add(new VarBind(UsmUserPanel.cellOid(own ? UsmUserPanel.OWN_AUTH_KEY_CHANGE
					: UsmUserPanel.AUTH_KEY_CHANGE, index), new HexCodec(KeyChangeEncoder.encodeKeyChange(auth[1],
					oldPass, newPass, engineId, Integer.parseInt(auth[2])))));
			// A privacy key change is sent only for DES or AES-128, at 16 bytes with the auth
			// digest and the same passwords; a null or other priv protocol leaves the privacy key
			// unchanged.
			if (priv != null && (PRIV_PROTOCOLS_16[0].equals(priv.toString()) || PRIV_PROTOCOLS_16[1].equals(priv.toString())))
				vbs.add(new VarBind(UsmUserPanel.cellOid(own ? UsmUserPanel.OWN_PRIV_KEY_CHANGE
						: UsmUserPanel.PRIV_KEY_CHANGE, index), new HexCodec(KeyChangeEncoder.encodeKeyChange(auth[1],
						oldPass, newPass, engineId, 16))));
			// Opened only after both values are encoded, so an encoding failure never opens a
			// session.
			session = MibUtils.createSnmpSession(MainFrame.getConfig(), d._agentProperties);
			if (session == null)
			{
				JOptionPane.showMessageDialog(d, MibBrowserUtil.CONNECT_ERROR_MSG, "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// Both variables go in one SET, and its result decides whether the dialog stays open.
			return VarBindPoller.setValues(session, (VarBind[]) vbs.toArray(new VarBind[vbs.size()]), p._frame);
		}
		catch (Exception e)
		{
			// Any failure, such as a failed encoding, is logged and shown, and the dialog stays
			// open.
			Logger2.error(e);
			JOptionPane.showMessageDialog(d, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		finally
		{
			// Runs on every path, including the early returns, so the session is always closed
			// once opened.
			if (session != null)
				session.close();
		}
	}

	private static String[] find(SnmpVariable authProtocol)
	{
		// The null check in the loop condition makes a null value skip the search and return null;
		// matching compares the value's string form with the dotted OID.
		for (int i = 0; authProtocol != null && i < AUTH_PROTOCOLS.length; i++)
			if (AUTH_PROTOCOLS[i][0].equals(authProtocol.toString()))
				return AUTH_PROTOCOLS[i];
		return null;
	}
}
