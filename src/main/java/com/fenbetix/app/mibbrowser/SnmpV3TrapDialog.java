/*
 * Modal dialog for editing SNMPv3 trap settings: security level, USM user, auth and priv
 * algorithms and passwords, and engine ID. The constructor builds the form and fills it from the
 * given credentials, or from the config's trap sink when none are given. It then sizes the dialog
 * and centres it on the main frame. The security-level combo and the Ok button get listener
 * objects built with this dialog. The static helpers at the end let other classes of the package
 * reach the private verify, processEngineID and setV3ParamFields methods and set _isOk.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.HexCodec;
import com.fenbetix.util.MaskedPasswordField;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.StringUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ui.FrameUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

// Snmpv3的测试面板
class SnmpV3TrapDialog extends JDialog
{
	
	// 构造函数
	SnmpV3TrapDialog(SnmpV3Credentials crede)
	{
		// The owner is TrapSender's static dialog, and true makes this dialog modal, so it blocks
		// input to that owner while shown.
		super(TrapSender._trapSenderDlg, true);
		init(crede);
	}
	
	// 获取接收者的属性
	public SnmpV3Credentials getTrapProperties()
	{
		return _trapProp;
	}
	
	// 初始化
	private void init(SnmpV3Credentials crede)
	{
		setTitle("SNMPv3 Trap Settings");
		// The panel must be built before populate runs, because populate writes into the fields
		// and selects among the combo items that createPanel adds.
		initializePanel();
		populate(crede);
		pack();
		FrameUtil.centerOnFrame(MainFrame.getFrame(), SnmpV3TrapDialog.this);
	}
	
	// 被初始化函数调用
	private void populate(SnmpV3Credentials crede)
	{
		// A null argument falls back to the config's SNMPv3 trap sink. If that is also null, the
		// form keeps its defaults, such as the engine ID text "123456".
		SnmpV3Credentials creds = crede;
		if (!ObfuscationFlags.debugMode)
		{
			if (creds == null)
				creds = MainFrame.getConfig().getSnmpV3TrapSink();
		}
		if (creds == null)
			return;
		_userName.setText(creds.getUsername());
		if (!ObfuscationFlags.debugMode)
		{
			// An engine ID equal to the field's default text "123456" is shown unchanged; any
			// other engine ID goes through MibBrowserConfig.toHexString first.
			if ("123456".equals(creds.getEngineID()))
			{
				_engineID.setText("123456");
			}
			else
			{
				_engineID.setText(MibBrowserConfig.toHexString(creds
						.getEngineID()));
			}
		}
		_authField.setText(creds.getAuthPasswd());
		_privField.setText(creds.getPrivPasswd());
		// Auth and security level are selected by matching item, so a value that is not in the
		// list leaves the selection unchanged. Priv is selected by position, 0 for DES through 4
		// for 3DES, and an index outside 0..4 makes setSelectedIndex throw
		// IllegalArgumentException.
		_authAlgorithm.setSelectedItem(creds.getAuth());
		_secLevels.setSelectedItem(creds.getSecurityLevel());
		_privAlgorithm.setSelectedIndex(creds.getPriv());
	}
	
	// 被改变安全类型框架的事件调用
	private void setV3ParamFields(int securityLevel)
	{
		if (ObfuscationFlags.debugMode)
			return;
		// Level 0 disables and clears both password fields and disables both algorithm combos.
		// Level 1 enables auth but clears and disables priv, and level 2 enables all four. Any
		// other value changes nothing.
		if (securityLevel == 0)
		{
			_authField.setEnabled(false);
			_authField.setText("");
			_authAlgorithm.setEnabled(false);
			_privField.setEnabled(false);
			_privField.setText("");
			_privAlgorithm.setEnabled(false);
		}
		if (!ObfuscationFlags.debugMode)
		{
			if (securityLevel == 1)
			{
				_authField.setEnabled(true);
				_authAlgorithm.setEnabled(true);
				_privField.setEnabled(false);
				_privField.setText("");
				_privAlgorithm.setEnabled(false);
			}
		}
		if (!ObfuscationFlags.debugMode)
		{
			if (securityLevel == 2)
			{
				_authField.setEnabled(true);
				_authAlgorithm.setEnabled(true);
				_privField.setEnabled(true);
				_privAlgorithm.setEnabled(true);
			}
		}
	}
	
	// 检查输入
	private boolean verify()
	{
		if (!ObfuscationFlags.debugMode)
		{
			// Only the username and engine ID are required. If either is empty or only spaces, a
			// message is shown and false is returned; the passwords are not checked here.
			if (_userName.getText().trim().length() == 0)
			{
				JOptionPane.showMessageDialog(SnmpV3TrapDialog.this,
						MibBrowserUtil.getString("User name cannot be empty."));
				return false;
			}
			if (_engineID.getText().trim().length() == 0)
			{
				JOptionPane.showMessageDialog(SnmpV3TrapDialog.this,
						MibBrowserUtil.getString("EngineID cannot be empty."));
				return false;
			}
		}
		return true ;
	}
	
	// 判断
	public boolean isOk()
	{
		return _isOk;
	}
	
	// 初始化面板
	private void initializePanel()
	{
		Container container = getContentPane();
		container.setLayout(new BorderLayout());
		container.add(createPanel(), BorderLayout.CENTER);
		container.add(createButtonsPanel(), BorderLayout.SOUTH);
	}
	
	// 创建一个按钮的面板
	private JPanel createButtonsPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JButton okButton = new JButton("Ok");
		JButton cancelButton = new JButton("Cancel");
		// Pressing Enter in the dialog triggers Ok.
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(new TrapSinkSaveListener(
				SnmpV3TrapDialog.this));
		cancelButton.addActionListener(new DisposeAction(SnmpV3TrapDialog.this));
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.add(okButton);
		buttonsPanel.add(cancelButton);
		panel.add(buttonsPanel, BorderLayout.CENTER);
		return panel;
	}
	
	// 十六进制的EngineID转成字符串
	private String processEngineID(String s)
	{
		if (!ObfuscationFlags.debugMode)
		{
			// Text starting with 0x or 0X is decoded by HexCodec into bytes and turned back into a
			// string by StringUtil.byteToString. Any other text is returned as is, so "engine1"
			// stays "engine1".
			if (s.startsWith("0x") || s.startsWith("0X"))
			{
				byte data[] = HexCodec.getBytes(s);
				s = StringUtil.byteToString(data);
			}
		}
		return s;
	}
	
	// 初始化
	private JPanel createPanel()
	{
		JPanel panel = new JPanel();
		// Six columns and fourteen rows: labels sit in column 2 and inputs in column 5, on the
		// even rows 2 to 14. addSpacers later fills row 1 and column 1 with struts.
		FormLayout layout = new FormLayout(
				"FILL:DEFAULT:NONE,FILL:159PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:226PX:GROW(1.0),FILL:DEFAULT:NONE",
				"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		CellConstraints cc = new CellConstraints();
		panel.setLayout(layout);
		JLabel securityLabel = new JLabel();
		securityLabel.setText("Security Level");
		panel.add(securityLabel, cc.xy(2, 2));
		JLabel userLabel = new JLabel();
		userLabel.setText("USM User");
		panel.add(userLabel, cc.xy(2, 4));
		_secLevels.addItem("no auth, no priv");
		_secLevels.addItem("auth, no priv");
		_secLevels.addItem("auth, priv");
		// The listener is attached after the three items are added, so filling the combo does not
		// notify it.
		_secLevels.addActionListener(new SecLevelComboListener(
				SnmpV3TrapDialog.this));
		panel.add(_secLevels, cc.xy(5, 2));
		// Only the tooltip is set here; the field itself is placed at row 14 further down.
		_engineID
				.setToolTipText("SNMPv3 EngineID. Hex string starts with 0x, e.g. 0x1E 31 2D");
		panel.add(_userName, cc.xy(5, 4));
		JLabel authAlgorithmLabel = new JLabel();
		authAlgorithmLabel.setText("Auth Algorithm");
		panel.add(authAlgorithmLabel, cc.xy(2, 6));
		_authAlgorithm.addItem("MD5");
		_authAlgorithm.addItem("SHA");
		_authAlgorithm.addItem("SHA224");
		_authAlgorithm.addItem("SHA256");
		_authAlgorithm.addItem("SHA384");
		_authAlgorithm.addItem("SHA512");
		panel.add(_authAlgorithm, cc.xy(5, 6));
		JLabel authPwdLabel = new JLabel();
		authPwdLabel.setText("Auth Password");
		panel.add(authPwdLabel, cc.xy(2, 8));
		panel.add(_authField, cc.xy(5, 8));
		JLabel privAlgorithmLabel = new JLabel();
		privAlgorithmLabel.setText("Priv Algorithm");
		panel.add(privAlgorithmLabel, cc.xy(2, 10));
		_privAlgorithm.addItem("DES");
		_privAlgorithm.addItem("AES");
		_privAlgorithm.addItem("AES192");
		_privAlgorithm.addItem("AES256");
		_privAlgorithm.addItem("3DES");
		panel.add(_privAlgorithm, cc.xy(5, 10));
		JLabel privPwdLabel = new JLabel();
		privPwdLabel.setText("Priv Password");
		panel.add(privPwdLabel, cc.xy(2, 12));
		panel.add(_privField, cc.xy(5, 12));
		JLabel engineIdLabel = new JLabel();
		engineIdLabel.setText("Engine ID");
		panel.add(engineIdLabel, cc.xy(2, 14));
		panel.add(_engineID, cc.xy(5, 14));
		int colSpacers[] =
		{ 1, 2, 3, 4, 5, 6 };
		int rowSpacers[] =
		{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 };
		addSpacers(panel, colSpacers, rowSpacers);
		// Sets the fields to the level 0 state, which matches the combo's first item, before
		// populate applies any saved values.
		setV3ParamFields(0);
		return panel;
	}
	
	// 在给定的列和行上加入10x10的间隔
	void addSpacers(Container container, int cols[], int rows[])
	{
		// Every strut is a 10x10 pixel rigid area.
		Dimension size = new Dimension(10, 10);
		CellConstraints cc = new CellConstraints();
		// 左上角(1,1)已加入间隔时为1
		int i = 0;
		int j = cols.length;
		// When both arrays are non-empty and both start with 1, the corner cell (1,1) gets a
		// single strut here and i becomes 1. The loops below then skip the value 1, so the corner
		// is not filled a second time.
		if (!ObfuscationFlags.debugMode)
		{
			if (j > 0)
			{
				j = rows.length;
				if (!ObfuscationFlags.debugMode)
				{
					if (j > 0)
					{
						j = cols[0];
						if (!ObfuscationFlags.debugMode)
						{
							if (j == 1)
							{
								j = rows[0];
								if (!ObfuscationFlags.debugMode)
									if (j == 1)
									{
										container.add(Box.createRigidArea(size),
												cc.xy(1, 1));
										i = 1;
									}
							}
						}
					}
				}
			}
		}
		// Each column value c other than 1 gets a strut at (c,1). For this form that is columns 2
		// to 6.
		for (int k = 0; k < cols.length; k++)
		{
			j = cols[k];
			if (j != 1)
			{
				container.add(Box.createRigidArea(size), cc.xy(
						cols[k], 1));
				continue;
			}
			if (i == 0)
			{
				container.add(Box.createRigidArea(size), cc.xy(cols[k], 1));
			}
		}
		// Likewise, each row value r other than 1 gets a strut at (1,r). Here that is rows 2 to
		// 14, which makes 19 struts in total with the corner.
		for (int k = 0; k < rows.length; k++)
		{
			j = rows[k];
			if (j != 1)
			{
				container.add(Box.createRigidArea(size),
						cc.xy(1, rows[k]));
				continue;
			}
			if (i == 0)
			{
				container.add(Box.createRigidArea(size), cc.xy(1, rows[k]));
			}
		}
	}
	
	// 安全级别输入框
	JComboBox _secLevels = new JComboBox();
	// 引擎ID
	JTextField _engineID = new JTextField("123456");
	// 加密密码
	JPasswordField _privField = new MaskedPasswordField();
	/**
	 * Items are added in createPanel, and populate selects among them by index, not by value.
	 */
	JComboBox _privAlgorithm = new JComboBox();
	JTextField _userName = new JTextField();
	
	/**
	 * Returned by getTrapProperties; it is package-private, so classes in this package can assign
	 * it.
	 */
	SnmpV3Credentials _trapProp;
	/**
	 * Starts as false. Within this class only setOkFlag changes it, and isOk reports its value.
	 */
	private boolean _isOk = false;
	
	// 认证密码
	JPasswordField _authField = new MaskedPasswordField();
	
	// 认证算法
	JComboBox _authAlgorithm = new JComboBox();
	
	/**
	 * Static bridges that let other classes of the package call the private verify,
	 * processEngineID and setV3ParamFields methods.
	 */
	static boolean callVerify(SnmpV3TrapDialog dialog)
	{
		return dialog.verify();
	}
	
	static String callProcessEngineID(SnmpV3TrapDialog dialog, String engineId)
	{
		return dialog.processEngineID(engineId);
	}
	
	static boolean setOkFlag(SnmpV3TrapDialog param, boolean newFlag)
	{
		// Assigns the flag and returns the value that was just assigned.
		return param._isOk = newFlag;
	}
	
	static void callSetV3ParamFields(SnmpV3TrapDialog dialog, int securityLevel)
	{
		dialog.setV3ParamFields(securityLevel);
	}
}
