/*
 * Dialog that collects SNMPv3 user settings: a username, authentication and privacy protocols with
 * their passwords, and a security level. The constructor fills the combo boxes, keeps the given
 * credentials in _trapProp, and then lays out and packs, so the components must exist before
 * layoutComps runs. OK is handled by TrapUserSaveListener and Cancel by DialogCloseListener. Key
 * listeners on both password fields receive the dialog, and refreshSecurityLevel gives package
 * code access to the private level update.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MaskedPasswordField;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Dialog;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class SnmpV3ParamsDialog extends JDialog {

	JButton _okBtn = new JButton(MibBrowserUtil.getString("Ok"));
	JButton _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
	JTextField _username;
	JComboBox _auth;
	JPasswordField _authPasswd;
	JComboBox _priv;
	JPasswordField _privPasswd;
	JComboBox _securityLevel;
	SnmpV3Credentials _trapProp;
	boolean _isOk;
	boolean _isChanged;


	/**
	 * type is passed to JDialog as its modal flag.
	 */
	public SnmpV3ParamsDialog(Dialog owner, boolean type, SnmpV3Credentials query) {
		super(owner, type);
		_username = new JTextField();
		_auth = new JComboBox();
		_auth.addItem("MD5");
		_auth.addItem("SHA");
		_auth.addItem("SHA224");
		_auth.addItem("SHA256");
		_auth.addItem("SHA384");
		_auth.addItem("SHA512");

		_authPasswd = new MaskedPasswordField();
		_priv = new JComboBox();
		_priv.addItem("DES");
		_priv.addItem("AES");
		_priv.addItem("AES192");
		_priv.addItem("AES256");
		_priv.addItem("3DES");
		_privPasswd = new MaskedPasswordField();
		_securityLevel = new JComboBox();
		_securityLevel.addItem("no auth, no priv");
		_securityLevel.addItem("auth, no priv");
		_securityLevel.addItem("auth, priv");
		// _isOk starts false, so isOk reports false until other code sets it.
		_isOk = false;
		_isChanged = false;
		_trapProp = query;

		layoutComps();
		pack();
	}

	private void layoutComps() {
		String title = MibBrowserUtil.getString("Add SNMPv3 Parameters");

		setTitle(title);
		_okBtn.addActionListener(new TrapUserSaveListener(this));
		_cancelBtn.addActionListener(new DialogCloseListener(this));

		Container pane = getContentPane();

		// Three columns hold right-aligned labels, a 3dlu gap and a growing field; the content
		// uses the odd rows from 3 to 15, leaving row 1 blank.
		FormLayout layout = new FormLayout("right:pref, 3dlu, pref:grow",
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");

		PanelBuilder builder = new PanelBuilder(layout);

		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.addLabel("Username", cc.xy(1, 3));
		builder.add(_username, cc.xy(3, 3));
		builder.addLabel("Authentication Protocol", cc.xy(1, 5));
		builder.add(_auth, cc.xy(3, 5));
		builder.addLabel("Authentication Password", cc.xy(1, 7));
		builder.add(_authPasswd, cc.xy(3, 7));
		builder.addLabel("Privacy Protocol", cc.xy(1, 9));
		builder.add(_priv, cc.xy(3, 9));
		builder.addLabel("Privacy Password", cc.xy(1, 11));
		builder.add(_privPasswd, cc.xy(3, 11));
		builder.addLabel("Security Level", cc.xy(1, 13));
		builder.add(_securityLevel, cc.xy(3, 13));

		JPanel btns = new JPanel();
		btns.add(_okBtn);
		btns.add(_cancelBtn);
		builder.addLabel("", cc.xy(1, 15));
		builder.add(btns, cc.xy(3, 15));
		pane.add(builder.getPanel());

		// Pressing Enter in any field triggers OK.
		getRootPane().setDefaultButton(this._okBtn);

		_authPasswd.addKeyListener(new TableKeyReleaseAdapter(this));
		_privPasswd.addKeyListener(new KeyReleaseHandler(this));
	}


	/**
	 * Derives the level from the passwords: both non-blank gives index 2, authentication alone
	 * gives 1, and a blank authentication password gives 0 even when a privacy password is set.
	 * For example, authentication abc with a privacy password of two spaces trims to empty, so the
	 * index is 1. The indexes follow the order of the _securityLevel items.
	 */
	private void setSecurityLevelIndex() {

		if (_authPasswd.getText().trim().length() > 0) {
			if (_privPasswd.getText().trim().length() > 0) {
				_securityLevel.setSelectedIndex(2);
			} else {
				_securityLevel.setSelectedIndex(1);
			}
		} else {
			_securityLevel.setSelectedIndex(0);
		}

	}

	public boolean isOk() {
		return _isOk;
	}

	static void refreshSecurityLevel(SnmpV3ParamsDialog dialog) {
		dialog.setSecurityLevelIndex();
	}
}
