/*
 * Holds shared, lazily created SNMP, general and SMTP settings panels, along with the
 * MibBrowserConfig. Each panel getter is synchronized, so the panel is built on the first call and
 * the same object is returned on later calls.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Dialog;
import java.util.Vector;

public class SettingPanels
{
	
	/**
	 * Built once by getSNMPSettingTab; the parentDialog passed on later calls is ignored.
	 */
	public static SnmpSettingsPanel _snmpSettingPanel = null;
	
	// 打开SNMP设置
	public static synchronized SnmpSettingsPanel getSNMPSettingTab(
			Dialog parentDialog)
	{
		if (ObfuscationFlags.debugMode)
			return _snmpSettingPanel;
		if (_snmpSettingPanel == null)
			// 创建SNMP设置面板
			_snmpSettingPanel = new SnmpSettingsPanel(parentDialog);
		return _snmpSettingPanel;
	}
	
	private static MibBrowserConfig _config;
	public static GeneralSettingPanel _generalSettingPanel = null;
	/**
	 * Column headings, one for each SNMPv3 user property from username to security level.
	 */
	static final Vector TRAPCOLUMNNAMES;
	
	static
	{
		TRAPCOLUMNNAMES = new Vector();
		TRAPCOLUMNNAMES.add("Username");
		TRAPCOLUMNNAMES.add("Engine ID");
		TRAPCOLUMNNAMES.add("Auth Protocol");
		TRAPCOLUMNNAMES.add("Auth Password");
		TRAPCOLUMNNAMES.add("Priv Protocol");
		TRAPCOLUMNNAMES.add("Priv Password");
		TRAPCOLUMNNAMES.add("SecLevel");
		// The config is read from MainFrame only once, when this class is initialized, so
		// getConfig keeps returning that same object.
		_config = MainFrame.getConfig();
	}
	
	public static synchronized GeneralSettingPanel getGeneralSettingTab()
	{
		if (ObfuscationFlags.debugMode)
			return _generalSettingPanel;
		if (_generalSettingPanel == null){
			_generalSettingPanel = new GeneralSettingPanel();
		}
		return _generalSettingPanel;
	}
	
	public static MibBrowserConfig getConfig()
	{
		return _config;
	}
	
	public static EmailSettingsPanel _smtpSettingPanel = null;
	
	// 打开smtp设置
	public static synchronized EmailSettingsPanel getSMTPSettingTab()
	{
		if (!ObfuscationFlags.debugMode)
		{
			if (_smtpSettingPanel == null)
				_smtpSettingPanel = new EmailSettingsPanel();
		}
		return _smtpSettingPanel;
	}
}
