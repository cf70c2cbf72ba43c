/*
 * Holds the trap daemon settings read from an XML file, found through the trapd.conf system
 * property or else as trapd.xml in the config directory, and writes changes back to it.
 * getInstance creates one shared instance through load, which parses the dom4j document into
 * fields. If that fails, getInstance resets the file to a default and tries once more. The
 * document stays in memory: saveGeneral, saveBlocks and saveSMTPInfo copy fields into its elements
 * and then call save, which writes the whole document. load must succeed before any method that
 * touches the document.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.DelimitedTextParser;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.XmlUtil;

import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.dom4j.Document;
import org.dom4j.Element;

public class TrapdConfig implements Serializable {

	/**
	 * Trap listening port; 162 until load reads the file.
	 */
	private int _defaultTrapPort = 162;

	/**
	 * Window geometry used until load or updateUI replaces it.
	 */
	private int _locationx = -1;
	private int _locationy = -1;
	private int _width = 800;
	private int _height = 600;
	private String _forwardIP;
	private int _forwardPort = 162;

	/**
	 * The three flags below hold "true" or "false" as strings, the same form as the XML
	 * attributes, and default to "false".
	 */
	private String _remoteTrapdCommunity = "public";
	/**
	 * After load, a comma-separated list rejoined with ", " between entries.
	 */
	private String _allowedCommunities = "";
	
	private String _isSaveTrapToDB = "false";
	private String _isShowTrapTipsWindow = "false";
	private String _isPlayingSound = "false";
	private String _command;
	private String _blockedIPs;
	private String _blockedOIDs;
	
	/**
	 * SNMPv3 trap senders, replaced by load or saveTraps.
	 */
	private SnmpV3Credentials[] _traps;
	
	private SnmpV3Credentials _snmpV3TrapSink;
	
	/**
	 * Parsed config document; null until load succeeds.
	 */
	private Document _doc;
	private String _fileName;
	
	private Properties _smtpProperties;
	
	/**
	 * Values for _transportMode, written as the transport attribute.
	 */
	public static final int TRANSPORT_MODE_UDP = 0;
	public static final int TRANSPORT_MODE_TCP = 1;
	public static final int TRANSPORT_MODE_BOTH = 2;
	
	private int _transportMode;
	
	private String _bindAddress;

	private TrapdConfig() {
	}

	/**
	 * Shared instance, created lazily by getInstance and cleared by reset.
	 */
	private static TrapdConfig _instance;

	/**
	 * Returns the cached instance or creates and loads one. A failed first load resets the config
	 * file and loads once more. If that also fails, or any exception occurs, null is returned and
	 * nothing is cached, so the next call tries again.
	 */
	public static TrapdConfig getInstance() {
		if (_instance != null)
			return _instance;

		String fileName = "";
		try {
			fileName = createFileName();
			TrapdConfig config = new TrapdConfig();
			config._fileName = fileName;
			if (!config.load()) {
				MibBrowserUtil.resetConfigFile(MibBrowserUtil
						.getConfigDirectory(), "trapd.xml", true);
				if (!config.load())
					return null;
			}
			Logger2.info("trapd config file: " + fileName);
			_instance = config;
		} catch (Exception e) {
			Logger2.info("trapd config does not exist: " + fileName);
			System.out.println("trapd config does not exist: " + fileName);
			return null;
		}
		return _instance;
	}

	/**
	 * Recomputes the path, picking up a changed trapd.conf property.
	 */
	public void resetFileName() {
		_fileName = createFileName();
	}

	public static void reset() {
		_instance = null;
	}

	public static String createFileName() {
		String fileName = System.getProperty("trapd.conf");
		if (fileName != null)
			return fileName;
		else
			return MibBrowserUtil.getConfigDirectory() + File.separator
					+ "trapd.xml";
	}

	/**
	 * Stores every argument in its field and returns true when at least one of them differs from
	 * the stored value, and false when all match. For example, passing the same values except a
	 * forward port of 1162 instead of 162 returns true. With the debug flag set, it always returns
	 * true.
	 */
	public boolean setGeneral(int defaultTrapPort, String forwardIP,
			int forwardPort, String remoteComm, String isSaveTrapToDB,
			String isShowWindow, String isPlaySound, String execCmd,
			int transportMode, String allowedCommunities,
			String bindAddress) {
		boolean __debugMode = ObfuscationFlags.debugMode;
		// Remains true only while each new value equals the stored one; strings are compared with
		// StringUtil.equals.
		boolean isChanged = true;

		isChanged &= (__debugMode || (defaultTrapPort == _defaultTrapPort));
		_defaultTrapPort = defaultTrapPort;

		isChanged &= StringUtil.equals(forwardIP, _forwardIP);
		_forwardIP = forwardIP;

		isChanged &= (__debugMode || (forwardPort == _forwardPort));
		_forwardPort = forwardPort;

		isChanged &= StringUtil.equals(_allowedCommunities, allowedCommunities);
		_allowedCommunities = allowedCommunities;

		isChanged &= StringUtil.equals(_remoteTrapdCommunity, remoteComm);
		_remoteTrapdCommunity = remoteComm;

		isChanged &= StringUtil.equals(_isSaveTrapToDB, isSaveTrapToDB);
		_isSaveTrapToDB = isSaveTrapToDB;

		isChanged &= StringUtil.equals(_isShowTrapTipsWindow, isShowWindow);
		_isShowTrapTipsWindow = isShowWindow;

		isChanged &= StringUtil.equals(_isPlayingSound, isPlaySound);
		_isPlayingSound = isPlaySound;

		isChanged &= StringUtil.equals(execCmd, _command);
		_command = execCmd;

		isChanged &= (__debugMode || (_transportMode == transportMode));
		_transportMode = transportMode;
		
		isChanged &= _bindAddress.equals(bindAddress);
		_bindAddress = bindAddress;

		if (__debugMode || (!isChanged))
			return true;
		else
			return false;
	}

	/**
	 * Same rule as above for the trap port alone: returns true only if the port differs.
	 */
	public boolean setGeneral(int defaultTrapPort) {
		boolean __debugMode = ObfuscationFlags.debugMode;
		boolean isChanged = true;

		isChanged &= (__debugMode || (defaultTrapPort == _defaultTrapPort));
		_defaultTrapPort = defaultTrapPort;

		if (__debugMode || (!isChanged))
			return true;
		else
			return false;
	}

	public String getIsShowTrapTipsWindow() {
		return _isShowTrapTipsWindow;
	}

	public String getIsPlayingSound() {
		return _isPlayingSound;
	}

	public String getExecuteCmd() {
		return _command;
	}

	public String getIsSaveTrapToDB() {
		return _isSaveTrapToDB;
	}

	public String getForwardIP() {
		return _forwardIP;
	}

	public int getForwardPort() {
		return _forwardPort;
	}

	public String getRemoteTrapdCommunity() {
		return _remoteTrapdCommunity;
	}
	
	public String getAllowedCommunities() {
		return _allowedCommunities;
	}

	public int getDefaultTrapPort() {
		return _defaultTrapPort;
	}
	
	public String getBindAddress()
	{
		return this._bindAddress;
	}

	public int getTransportMode() {
		return _transportMode;
	}

	public void setTransportMode(int transportMode) {
		this._transportMode = transportMode;
	}

	public Element getRootElement() {
		return _doc.getRootElement();
	}

	/**
	 * Replaces any snmpV3TrapSink elements with one for the given sink; the file is not written
	 * here.
	 */
	public void saveSnmpV3TrapSink(SnmpV3Credentials snmpV3TrapSink) {
		removeSnmpV3TrapSenders("snmpV3TrapSink");
		MibBrowserConfig.saveSnmpV3Target(_doc, snmpV3TrapSink, "snmpV3TrapSink");
		_snmpV3TrapSink = snmpV3TrapSink;
	}

	/**
	 * Builds a credential from columns 0 to 5 of each table row, with an empty string as the
	 * second constructor argument. It appends a trapSender element for each row and keeps the
	 * credentials in _traps. A row that throws, such as one with a null cell, is logged and
	 * skipped. Old trapSender elements are not removed here (removeSnmpV3TrapSenders does that),
	 * and the file is not written.
	 */
	public void saveTraps(DefaultTableModel model) {
		boolean __debugMode = ObfuscationFlags.debugMode;
		Vector tblData = model.getDataVector();
		Vector trapVector = new Vector();
		SnmpV3Credentials v3;
		Vector row;
		for (int i = 0; i < tblData.size(); i++) {
			row = (Vector) tblData.get(i);
			try {
				v3 = new SnmpV3Credentials(row.get(0).toString(), "", row
						.get(1).toString(), row.get(2).toString(), row.get(3).toString(), row.get(4)
						.toString(), row.get(5).toString());
				trapVector.add(v3);
				MibBrowserConfig.saveSnmpV3Target(_doc, v3, "trapSender");
			} catch (Exception e) {
				Logger2.error(e);
				continue;
			}

			if (__debugMode)
				break;
		}

		this._traps = new SnmpV3Credentials[trapVector.size()];
		for (int i = 0; i < _traps.length; i++) {
			_traps[i] = (SnmpV3Credentials) trapVector.get(i);
			if (__debugMode)
				break;
		}
	}

	/**
	 * Copies the general fields into the attributes of the properties element, the community
	 * through addStringAttribute, stores the command as the element's CDATA text, then writes the
	 * file.
	 */
	public synchronized void saveGeneral() {
		Element element = _doc.getRootElement().element(
				"properties");
		element.addAttribute("defaultTrapPort", String
				.valueOf(_defaultTrapPort));
		element.addAttribute("trapForwardIP", _forwardIP);
		element.addAttribute("trapForwardPort", String.valueOf(_forwardPort));
		element.addAttribute("transport", String.valueOf(_transportMode));
		element.addAttribute("bind", this._bindAddress);
		MibBrowserConfig.addStringAttribute(element, "trapCommunity",
				_remoteTrapdCommunity);
		element.addAttribute("saveTrapData", _isSaveTrapToDB);
		element.addAttribute("showTrapMessageWindow", _isShowTrapTipsWindow);
		element.addAttribute("playSound", _isPlayingSound);

		element.addAttribute("communities", _allowedCommunities);

		// Only the element's content is cleared, not its attributes, so exactly one command CDATA
		// remains after each save.
		element.clearContent();
		element.addCDATA(_command);

		save();
	}

	/**
	 * Removes every root child with the given name, working from the list fetched before the loop.
	 */
	public void removeSnmpV3TrapSenders(String elementName) {
		boolean __debugMode = ObfuscationFlags.debugMode;
		Element trapd = _doc.getRootElement();
		List users = trapd.elements(elementName);
		for(int i = 0, n = users.size(); i < n; i++)
		{
			trapd.remove((Element) users.get(i));
			if(__debugMode)
				break;
		}
	}

	/**
	 * Writes the document to _fileName and does nothing before a document has loaded. Errors are
	 * logged, not thrown.
	 */
	public synchronized void save() {
		boolean __debugMode = ObfuscationFlags.debugMode;
		if (!__debugMode && (_doc == null))
			return;

		try {
			XmlUtil.write(_doc, _fileName);
			Logger2.info("Saved data to " + _fileName);
			sendReload();
		} catch (Exception e) {
			Logger2.error(e);
		}
	}

	public int getLocationX() {
		return _locationx;
	}

	public int getLocationY() {
		return _locationy;
	}

	public Dimension getSize() {
		return new Dimension(this._width, this._height);
	}

	public String getBlockedIPs() {
		return this._blockedIPs;
	}

	public String getBlockedOIDs() {
		return this._blockedOIDs;
	}

	/**
	 * Records the screen position and size of a visible window in the fields and in the ui
	 * element's attributes. A null or hidden window is ignored, and the file is not written here.
	 */
	public void updateUI(Window cmp) {
		if (cmp == null || !cmp.isVisible())
			return;

		_locationx = cmp.getLocationOnScreen().x;
		_locationy = cmp.getLocationOnScreen().y;
		_width = cmp.getSize().width;
		_height = cmp.getSize().height;

		Element element = _doc.getRootElement().element(
				"ui");
		XmlUtil.setAttributeValue(element, "x", _locationx + "");
		XmlUtil.setAttributeValue(element, "y", _locationy + "");
		XmlUtil.setAttributeValue(element, "width", _width + "");
		XmlUtil.setAttributeValue(element, "height", _height + "");
	}

	/**
	 * Parses the file into fields and returns true on success. A missing file returns false, and
	 * an empty file is deleted first and also returns false.
	 */
	public synchronized boolean load() {
		try {
			File file = new File(_fileName);
			if (!file.exists())
				return false;

			if (file.length() == 0) {
				file.delete();
				return false;
			}

			_doc = XmlUtil.read(_fileName);

			Element root = _doc.getRootElement();
			
			Element properties = root.element("properties");
			_defaultTrapPort = MibBrowserConfig.readIntOrDefault(properties,
					"defaultTrapPort", 162);
			_forwardIP = MibBrowserConfig.getAttribute(properties, "trapForwardIP");

			_allowedCommunities = MibBrowserConfig.getAttribute(properties, "communities");
			// Parsed entries are rejoined through Arrays.toString with the brackets cut off, so
			// entries a and b become "a, b".
			if(_allowedCommunities != null && _allowedCommunities.length() > 0)
			{
				String[] communities = DelimitedTextParser.parse(_allowedCommunities, ','
						, true, true);
				String result = Arrays.toString(communities);
				_allowedCommunities = result.substring(1, result.length() - 1);//remove [,]
			}
			
			_forwardPort = MibBrowserConfig.readIntOrDefault(properties,
					"trapForwardPort", 162);
			
			_remoteTrapdCommunity = MibBrowserConfig.readStringOrDecrypt(properties, "trapCommunity", "public");

			_isSaveTrapToDB = MibBrowserConfig.getAttributeOrDefault(properties, "saveTrapData", "false");
			_isShowTrapTipsWindow = MibBrowserConfig.getAttributeOrDefault(properties, "showTrapMessageWindow", "false");
			_isPlayingSound = MibBrowserConfig.getAttributeOrDefault(properties, "playSound", "false");
			// The command is the text of the properties element, the CDATA written by saveGeneral.
			_command = properties.getText();
			this._transportMode = MibBrowserConfig.readIntOrDefault(properties, "transport", TRANSPORT_MODE_UDP);
			this._bindAddress = MibBrowserConfig.getAttributeOrDefault(properties, "bind", "");
			
			Element ui = root.element("ui");
			// The ui element and its four attributes are read with readInt, which gets no default
			// value here.
			_locationx = MibBrowserConfig.readInt(ui, "x");
			_locationy = MibBrowserConfig.readInt(ui, "y");
			_width = MibBrowserConfig.readInt(ui, "width");
			_height = MibBrowserConfig.readInt(ui, "height");

			// Read the trap senders and the SNMPv3 trap sink
			_traps = MibBrowserConfig.parseTrapSenders(root, "trapSender");
			// Only the first snmpV3TrapSink entry is kept.
			SnmpV3Credentials[] tmp = MibBrowserConfig.parseTrapSenders(root, "snmpV3TrapSink");
			if (tmp != null && tmp.length > 0)
				_snmpV3TrapSink = tmp[0];

			Element conf = root.element("SMTPConfig");
			// A fresh Properties object on each load; it stays empty when there is no SMTPConfig
			// element.
			this._smtpProperties = new Properties();
			if (null != conf) {
				String enable = MibBrowserConfig.getAttributeOrEmpty(conf, "enable");
				String receivers = MibBrowserConfig.getAttributeOrEmpty(conf, "receivers");
				String primaryHost = MibBrowserConfig.getAttributeOrEmpty(conf, "primaryHost");
				String primarySender = MibBrowserConfig.getAttributeOrEmpty(conf, "primaryFrom");
				String primaryUser = MibBrowserConfig.getAttributeOrEmpty(conf, "primaryUser");
				String primarySSL = MibBrowserConfig.getAttributeOrEmpty(conf, "primarySSL");
				// Passwords go through readDecryptedAttribute; the other SMTP attributes default
				// to empty strings.
				String primaryPassword = MibBrowserConfig.readDecryptedAttribute(conf, "primaryPassword");

				String secondaryHost = MibBrowserConfig.getAttributeOrEmpty(conf, "secondaryHost");
				String secondarySender = MibBrowserConfig.getAttributeOrEmpty(conf, "secondaryFrom");
				String secondaryUser = MibBrowserConfig.getAttributeOrEmpty(conf, "secondaryUser");
				String secondarySSL = MibBrowserConfig.getAttributeOrEmpty(conf, "secondarySSL");
				String secondaryPassword = MibBrowserConfig.readDecryptedAttribute(conf, "secondaryPassword");
				
				this._smtpProperties.setProperty("enable", enable);
				this._smtpProperties.setProperty("receivers", receivers);
				this._smtpProperties.setProperty("primaryHost", primaryHost);
				this._smtpProperties.setProperty("primaryFrom", primarySender);
				this._smtpProperties.setProperty("primaryUser", primaryUser);
				this._smtpProperties.setProperty("primarySSL", primarySSL);
				this._smtpProperties.setProperty("primaryPassword", primaryPassword);
				this._smtpProperties.setProperty("secondaryHost", secondaryHost);
				this._smtpProperties.setProperty("secondaryFrom", secondarySender);
				this._smtpProperties.setProperty("secondaryUser", secondaryUser);
				this._smtpProperties.setProperty("secondarySSL", secondarySSL);
				this._smtpProperties.setProperty("secondaryPassword", secondaryPassword);
			}

			Element blocks = root.element("blockedIPs");

			if (blocks != null) {
				this._blockedIPs = blocks.getTextTrim();
			}

			blocks = root.element("blockedOIDs");
			if (blocks != null) {
				this._blockedOIDs = blocks.getTextTrim();
			}
			
			return true;
		} catch (Exception e) {
			Logger2.error("Error in trapd config file:" + _fileName, e);
			try {
				File file = new File(_fileName);
				File copy = new File(MibBrowserUtil.getConfigDirectory()
						+ "/trapd.corrupt");
				copy.delete();
				file.renameTo(copy);
				MibBrowserUtil.resetConfigFile(MibBrowserUtil
						.getConfigDirectory(), "trapd.xml", true);
			} catch (Exception e2) {
				Logger2.error("Can't create file");
			}
		}

		return false;
	}

	public Properties getSMTPInfoByMap()
	{
		return this._smtpProperties;
	}
	
	/**
	 * Creates the blockedIPs and blockedOIDs elements if they are missing, sets their text and the
	 * fields, then writes the file.
	 */
	public void saveBlocks(String blockedIPs, String blockedOIDs) {
		boolean __debugMode = ObfuscationFlags.debugMode;
		Element trapd = _doc.getRootElement();
		Element tmp = trapd.element("blockedIPs");
		if(__debugMode || tmp == null)
			tmp = trapd.addElement("blockedIPs");
		tmp.setText(blockedIPs);
		_blockedIPs = blockedIPs;
		_blockedOIDs = blockedOIDs;

		tmp = trapd.element("blockedOIDs");
		if(__debugMode || tmp == null)
			tmp = trapd.addElement("blockedOIDs");
		tmp.setText(blockedOIDs);

		save();
	}

	/**
	 * Writes each SMTP property as an attribute of SMTPConfig, creating the element if it is
	 * missing. A missing key becomes the text "null" through the "" + concatenation, and passwords
	 * go through addStringAttribute. The in-memory properties are then replaced and the file is
	 * saved.
	 */
	public void saveSMTPInfo(Properties config) {
		Element trapd = _doc.getRootElement();
		
		Element conf = trapd.element("SMTPConfig");

		if (!ObfuscationFlags.debugMode) {
			if (conf == null)
				conf = trapd.addElement("SMTPConfig");

			conf.addAttribute("enable", "" + config.get("enable"));
			conf.addAttribute("receivers", "" + config.get("receivers"));

			conf.addAttribute("primaryHost", "" + config.get("primaryHost"));
			conf.addAttribute("primaryFrom", "" + config.get("primaryFrom"));
			conf.addAttribute("primaryUser", "" + config.get("primaryUser"));
			conf.addAttribute("primarySSL", "" + config.get("primarySSL"));
			MibBrowserConfig.addStringAttribute(conf, "primaryPassword",
					config.getProperty("primaryPassword"));
			
			conf.addAttribute("secondaryHost", "" + config.get("secondaryHost"));
			conf.addAttribute("secondaryFrom", "" + config.get("secondaryFrom"));
			conf.addAttribute("secondaryUser", "" + config.get("secondaryUser"));
			conf.addAttribute("secondarySSL", "" + config.get("secondarySSL"));
			MibBrowserConfig.addStringAttribute(conf, "secondaryPassword",
					config.getProperty("secondaryPassword"));
		}

		this._smtpProperties.clear();
		this._smtpProperties.putAll(config);
		
		save();
	}

	/**
	 * Has no body, so the call to it at the end of save does nothing.
	 */
	private static void sendReload() {
	}

	public SnmpV3Credentials[] getTraps() {
		return _traps;
	}

	public SnmpV3Credentials getSnmpV3TrapSink() {
		return _snmpV3TrapSink;
	}
}
