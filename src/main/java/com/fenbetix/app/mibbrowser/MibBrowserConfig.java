/*
 * Holds the MIB browser's settings in memory and mirrors them into one dom4j XML document that is
 * read from and written back to a single config file. The constructor calls load, which parses the
 * file into fields, static settings holders and the agent registry. If any part fails to parse,
 * load flags the file as corrupt and exits the program. Setters and save methods update both the
 * fields and the matching elements of the shared document, and save writes the whole document out.
 * Trap-related values go through a shared trap daemon config object whenever it exists, and the
 * local fields are only a fallback. Secret attributes are read through a check that decrypts
 * values in a fixed 32-byte hex form and passes any other value through unchanged.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.cisco.ChartSettings;
import com.fenbetix.app.mibbrowser.cisco.CiscoSnapshotSettings;
import com.fenbetix.app.mibbrowser.cisco.CustomData;
import com.fenbetix.app.mibbrowser.chart.PercentColor;
import com.fenbetix.app.mibbrowser.chart.PortUtilConfig;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Instances come only from the file-loading constructor; the document, file name, agent defaults
 * and most fields below are set by load.
 */
public class MibBrowserConfig implements Serializable
{
	/**
	 * Fallback for maxVbs when the attribute is absent; the second setGeneral also keeps the
	 * current value when given zero or less.
	 */
	public final static int DEFAULT_MAX_VBS = 10;
	private String _loadMibDir;
	private int _retries = 0;
	private String _discoveryUser = "initial";
	private int _maxVbs = DEFAULT_MAX_VBS;
	/**
	 * Holds only until load runs, which substitutes 5000 when snmpTimeout is absent.
	 */
	private int _timeout = 10;
	boolean _isLenientParsing = true;
	boolean _isSingleTreeRoot = false;
	/**
	 * Changed by load only when a mibCacheEnabled attribute is present, so a missing attribute
	 * leaves it false.
	 */
	boolean _useMibCache = false;
	private String _loggingLevel = "INFO";

	private String _serverIP = "127.0.0.1";
	/**
	 * These three are indexes into OptionsDialog arrays of charset names, fonts and font sizes;
	 * getFont and getFontSize index with them directly.
	 */
	private int _charsetIndex = 0;
	private int _fontIndex = 0;
	private int _fontSizeIndex = 0;

	private int _defaultTrapPort = 162;
	private int _defaultCharacterNum = 16;//default character number of display

	private int _maxSeriesItem = 200;
	private int _nonRepeaters = 0;
	private int _maxRepetitions = 10;
	private int _maxRepetitionsWalk = 10;

	/**
	 * These stay -1 only until load, which reads the ui element; an attribute missing there yields
	 * 0 through readInt.
	 */
	private int _locationx = -1;
	private int _locationy = -1;
	private int _width = 800;
	private int _height = 600;

	private String _forwardIP;
	private int _forwardPort = 162;
	private String _remoteTrapdCommunity = "public";

	/**
	 * The allowed trap community list, kept as one string under the communities attribute.
	 */
	private String _allowdTrapCommunities = "";

	/**
	 * Boolean options kept as strings such as "true" or "false" and written back verbatim to the
	 * XML.
	 */
	private String _isSaveTrapToDB = "false";
	private String _isShowTrapTipsWindow = "false";
	private String _isPlayingSoundOnTrap = "false";
	private String _isPlaySoundForWatch = "false";
	private String _isMinimizeToSystemTrap = "true";
	/**
	 * Trap sender credentials from the trapSender elements; saveTraps rebuilds the array.
	 */
	private SnmpV3Credentials[] _traps;
	private SnmpV3Credentials _snmpV3TrapSink;
	/**
	 * The shared XML tree; every method that touches elements reads or edits this one object, and
	 * save writes it to _fileName.
	 */
	private Document _doc;
	private DefaultAgentProperties _adp;
	private String _fileName;
	/**
	 * The latest agent parsed from latestAgent, or null when that element has no usable IP, port
	 * or version.
	 */
	private AgentProperties _latestAgest;
	/**
	 * Static and shared by all instances; when non-null, most trap getters and savers defer to it.
	 */
	private static TrapdConfig _trapdConfig = TrapdConfig.getInstance();
	private static AgentRegistry _agentConfig = AgentRegistry.getInstance();
	//the object for save smtp config info used to send email
	//it is different from the object from xml file
	//when updated, it needs to update the status of it and the relative xml
	private java.util.Properties _smtpProperties;

	public static boolean IS_SERVER = false;
	/**
	 * XML element names for the trap sender list and for the single SNMPv3 trap sink.
	 */
	public static final String TRAP_SENDER = "trapSender";
	public static final String SNMPV3_TRAP_SINK = "snmpV3TrapSink";

	/**
	 * Loading happens in the constructor, so a corrupt file ends the process before any instance
	 * is returned.
	 */
	public MibBrowserConfig(String fileName)
	{
		load(fileName);
	}

	/**
	 * When a config is held, it is replaced with a fresh singleton after TrapdConfig.reset; when
	 * none is held, one is just fetched. The method does nothing in debugMode.
	 */
	public static void reloadTrapdConfig()
	{
		if (ObfuscationFlags.debugMode)
			return;
		if (_trapdConfig == null)
		{
			_trapdConfig = TrapdConfig.getInstance();
			return;
		}
		TrapdConfig.reset();
		_trapdConfig = TrapdConfig.getInstance();
	}

	/**
	 * Returns true when any trap setting differs from what was held. When the trap daemon config
	 * exists, the whole call and its result go to it, and exeCmd, transportMode and bindAddr are
	 * only used on that path.
	 */
	public boolean setGeneral(int defaultTrapPort, String forwardTrapIP, int forwardTrapPort,
							  String remoteTrapCommunity, String saveTrapData, String showTrapMessageWindow,
							  String playingSound, String exeCmd, int transportMode, String bindAddr, String allowdCommunities)
	{
		// Each comparison below is ANDed into isSame before its field is replaced, so one
		// differing value makes the method return true. For example, if only the port moves from
		// 162 to 1162, the result is true.
		boolean isSame = true;
		if (ObfuscationFlags.debugMode || _trapdConfig != null)
			return _trapdConfig.setGeneral(defaultTrapPort, forwardTrapIP, forwardTrapPort,
				remoteTrapCommunity, saveTrapData, showTrapMessageWindow,
				playingSound, exeCmd, transportMode, bindAddr, allowdCommunities);

		isSame = isSame & (defaultTrapPort == _defaultTrapPort);
		_defaultTrapPort = defaultTrapPort;
		isSame = isSame & (com.fenbetix.util.StringUtil.equals(forwardTrapIP, _forwardIP));
		_forwardIP = forwardTrapIP;
		isSame = isSame & (forwardTrapPort == _forwardPort);
		_forwardPort = forwardTrapPort;
		isSame = isSame & (com.fenbetix.util.StringUtil.equals(
			remoteTrapCommunity, _remoteTrapdCommunity));
		_remoteTrapdCommunity = remoteTrapCommunity;

		isSame = isSame & (com.fenbetix.util.StringUtil.equals(allowdCommunities, _allowdTrapCommunities));
		_allowdTrapCommunities = allowdCommunities;
		isSame = isSame & (com.fenbetix.util.StringUtil.equals(
			saveTrapData, _isSaveTrapToDB));
		_isSaveTrapToDB = saveTrapData;
		isSame = isSame & (com.fenbetix.util.StringUtil.equals(
			showTrapMessageWindow, _isShowTrapTipsWindow));
		_isShowTrapTipsWindow = showTrapMessageWindow;
		isSame = isSame & (com.fenbetix.util.StringUtil.equals(
			playingSound, _isPlayingSoundOnTrap));
		_isPlayingSoundOnTrap = playingSound;
		return !isSame;
	}

	/**
	 * Updates the general SNMP and display options locally and returns true when any of them
	 * changed. Only the trap listener port is also passed to the trap daemon config, and unlike
	 * the other overload the local fields are updated either way.
	 */
	public boolean setGeneral(int retries, int timeout, boolean isLenient,
							  String loggingLevel, int traplistnerPort, int maxToken, boolean isSingleTree,
							  int maxVbs, int charset, int maxSeriesItem, int nonRepeaters, int maxRepetitions,
							  int maxRepetitionsWalk, String minimizeToSystemTray, String playsound, int font, int fontSize)
	{
		boolean isSame = true;
		if (ObfuscationFlags.debugMode || _trapdConfig != null)
			_trapdConfig.setGeneral(traplistnerPort);
		isSame = isSame & (retries == _retries);
		_retries = retries;
		// A maxVbs of zero or less is ignored: it neither changes the field nor counts as a
		// change.
		if (maxVbs > 0)
		{
			isSame = isSame & (maxVbs == _maxVbs);
			_maxVbs = maxVbs;
		}
		isSame = isSame & (timeout == _timeout);

		_timeout = timeout;
		isSame = isSame & (isLenient == _isLenientParsing);
		_isLenientParsing = isLenient;
		isSame = isSame & (isSingleTree == _isSingleTreeRoot);
		_isSingleTreeRoot = isSingleTree;
		isSame = isSame & (loggingLevel.equals(_loggingLevel));
		_loggingLevel = loggingLevel;
		// The listener port is stored as the local default trap port, so both overloads write
		// _defaultTrapPort.
		isSame = isSame & (traplistnerPort == _defaultTrapPort);
		_defaultTrapPort = traplistnerPort;
		isSame = isSame & (maxToken == _defaultCharacterNum);
		_defaultCharacterNum = maxToken;

		isSame = isSame & (charset == _charsetIndex);
		_charsetIndex = charset;
		isSame = isSame & (font == _fontIndex);
		_fontIndex = font;
		isSame = isSame & (fontSize == _fontSizeIndex);
		_fontSizeIndex = fontSize;

		isSame = isSame & (maxSeriesItem == _maxSeriesItem);
		_maxSeriesItem = maxSeriesItem;

		isSame = isSame & (nonRepeaters == _nonRepeaters);
		_nonRepeaters = nonRepeaters;
		isSame = isSame & (maxRepetitions == _maxRepetitions);
		_maxRepetitions = maxRepetitions;

		isSame = isSame & (maxRepetitionsWalk == _maxRepetitionsWalk);
		_maxRepetitionsWalk = maxRepetitionsWalk;
		isSame = isSame & (minimizeToSystemTray == _isMinimizeToSystemTrap);
		_isMinimizeToSystemTrap = minimizeToSystemTray;
		isSame = isSame & (playsound == _isPlaySoundForWatch);
		_isPlaySoundForWatch = playsound;
		return !isSame;
	}

	/**
	 * Lists the configured MIB files in document order as absolute paths built from the
	 * URL-decoded name attributes; with no document it returns an empty array.
	 */
	public String[] getMibsInConfig()
	{
		if (!ObfuscationFlags.debugMode && _doc == null) return new String[0];
		java.util.List list = _doc.getRootElement().elements("mib");
		int len = list.size();

		String[] result = new String[len];
		for (int i = 0; i < len; i++)
		{
			Element element = (Element) list.get(i);
			String name = null;
			try
			{
				name = decode(getAttribute(element, "name"));
			}
			catch (UnsupportedEncodingException ex)
			{
				//eat this exception

			}
			// A relative name resolves against the process working directory here, not against the
			// application home that load tries.
			result[i] = new java.io.File(name).getAbsolutePath();
		}
		return result;
	}

	/**
	 * Adds a mib element holding the URL-encoded file name unless isMibPresent finds the same
	 * canonical file. isUpdate decides whether the file is written at once; saveMibs passes false.
	 */
	public void addMib(String mibFileName, boolean isUpdate)
	{
		Element element = isMibPresent(mibFileName);
		if (!ObfuscationFlags.debugMode && element != null)
		{
			return;
		}

		element = _doc.getRootElement();
		element = element.addElement("mib");
		try
		{
			element.addAttribute("name", encode(mibFileName));
		}
		catch (UnsupportedEncodingException ex1)
		{
			//eat this
		}
		if (isUpdate)
			save(true);
	}

	/**
	 * Finds the mib element whose stored name and the argument resolve to the same canonical
	 * absolute path, so ./a.mib and the full path of a.mib match. An IOException while
	 * canonicalizing ends the search with null, and so does debugMode after the first element.
	 */
	private Element isMibPresent(String mibFileName)
	{
		java.util.List list = _doc.getRootElement().elements("mib");
		int len = list.size();
		java.io.File f = new java.io.File(mibFileName);
		File f2;
		String fileName;
		try
		{
			f = f.getCanonicalFile();
			mibFileName = f.getAbsolutePath();
			for (int i = 0; i < len; i++)
			{
				Element element = (Element) list.get(i);
				// decode's UnsupportedEncodingException is a subclass of IOException, so a bad
				// stored name also lands in the catch below.
				fileName = decode(getAttribute(element, "name"));
				f2 = new File(fileName);
				if (ObfuscationFlags.debugMode) return null;
				if (!ObfuscationFlags.debugMode)
				{
					f2 = f2.getCanonicalFile();
					String absolutePath = f2.getAbsolutePath();
					if (absolutePath.equals(mibFileName))
					{
						return element;
					}
				}
			}
		}
		catch (IOException ex)
		{
			//should not happen
		}
		return null;
	}

	/**
	 * Removes the element for the same canonical file, if there is one; the document is not saved
	 * here.
	 */
	public void removeMib(String mibFileName)
	{
		Element element = isMibPresent(mibFileName);
		if (ObfuscationFlags.debugMode || element != null)
		{
			_doc.getRootElement().remove(element);
		}
	}

	public String getIsMinimizeToSystemTrap()
	{
		return _isMinimizeToSystemTrap;
	}

	public String isPlaySound()
	{
		return _isPlaySoundForWatch;
	}

	public void setPlaySound(String playSound)
	{
		_isPlaySoundForWatch = playSound;
	}

	/**
	 * This and the trap getters that follow read from the shared trap daemon config when it
	 * exists. Otherwise they return the local copy loaded from the properties element, or a fixed
	 * fallback where no local copy is kept.
	 */
	public String getIsShowTrapTipsWindow()
	{
		if (!ObfuscationFlags.debugMode && _trapdConfig == null) return _isShowTrapTipsWindow;
		return _trapdConfig.getIsShowTrapTipsWindow();
	}

	public String getIsPlayingSoundOnTrap()
	{
		if (!ObfuscationFlags.debugMode && _trapdConfig == null) return _isPlayingSoundOnTrap;
		return _trapdConfig.getIsPlayingSound();
	}

	public String getExecuteCmd()
	{
		// No local copy of the command is kept, so without the trap daemon config the result is
		// null.
		if (!ObfuscationFlags.debugMode && _trapdConfig == null) return null;
		return _trapdConfig.getExecuteCmd();
	}

	public String getIsSaveTrapToDB()
	{
		if (!ObfuscationFlags.debugMode && _trapdConfig == null) return _isSaveTrapToDB;
		return _trapdConfig.getIsSaveTrapToDB();
	}

	public String getForwardIP()
	{
		if (!ObfuscationFlags.debugMode && _trapdConfig == null) return _forwardIP;
		return _trapdConfig.getForwardIP();
	}

	public int getForwardPort()
	{
		if (!ObfuscationFlags.debugMode && _trapdConfig == null) return _forwardPort;
		return _trapdConfig.getForwardPort();
	}

	public String getRemoteTrapdCommunity()
	{
		if (!ObfuscationFlags.debugMode && _trapdConfig == null) return _remoteTrapdCommunity;
		return _trapdConfig.getRemoteTrapdCommunity();
	}


	public String getAllowdTrapCommunities()
	{
		if (!ObfuscationFlags.debugMode && _trapdConfig == null) return _allowdTrapCommunities;
		return _trapdConfig.getAllowedCommunities();
	}

	public boolean isLenientParsing()
	{
		return _isLenientParsing;
	}

	public boolean isSingleTreeRoot()
	{
		return _isSingleTreeRoot;
	}

	public int getDefaultTrapPort()
	{
		if (!ObfuscationFlags.debugMode && _trapdConfig == null) return _defaultTrapPort;
		return _trapdConfig.getDefaultTrapPort();
	}

	public int getTransportMode()
	{
		// 0 here and the empty string in getBindAddrress are the fallbacks when no trap daemon
		// config exists.
		if (!ObfuscationFlags.debugMode && _trapdConfig == null) return 0;
		return _trapdConfig.getTransportMode();
	}

	public String getBindAddrress()
	{
		if (!ObfuscationFlags.debugMode && _trapdConfig == null) return "";
		return _trapdConfig.getBindAddress();
	}

	public int getMaxSeriesItem()
	{
		return _maxSeriesItem;
	}

	public int getNonRepeaters()
	{
		return _nonRepeaters;
	}

	public int getMaxRepetitions()
	{
		return _maxRepetitions;
	}

	public int getMaxRepetitionsWalk()
	{
		return _maxRepetitionsWalk;
	}


	public int getDefaultCharacterNum()
	{
		return _defaultCharacterNum;
	}

	/**
	 * Writes the address combo's current selection into the latestAgent element, creating the
	 * element if needed. Text typed into the combo arrives as a String and becomes an
	 * AgentProperties whose missing fields come from the agent defaults; any other item is cast
	 * directly. A null or blank selection writes nothing.
	 */
	public void saveLatestAgent()
	{
		JComboBox box = AddressComboHolder.getAddressCombo();
		if (!ObfuscationFlags.debugMode && box == null) return;
		Object obj = box.getSelectedItem();
		if (ObfuscationFlags.debugMode || obj != null && obj.toString().trim().length() > 0)
		{
			AgentProperties ap = null;
			if (ObfuscationFlags.debugMode || obj instanceof String)
			{
				AgentProperties ap2 = new AgentProperties(obj.toString());
				ap = DefaultAgentProperties.getInstance().fillAgentPropWithDefault(ap2);
			}
			else
				ap = (AgentProperties) obj;
			Element root = _doc.getRootElement();
			Element element = root.element("latestAgent");
			if (ObfuscationFlags.debugMode || element == null)
				element = root.addElement("latestAgent");
			if (ObfuscationFlags.debugMode || element != null)
			{
				element.addAttribute("ipAddress", ap.getIpAddress());
				element.addAttribute("port", ap.getPort() + "");
				element.addAttribute("version", ap.getVersion() + "");
				addStringAttribute(element, "readCommunity", ap.getReadCommunity());
				addStringAttribute(element, "writeCommunity", ap.getWriteCommunity());
				addStringAttribute(element, "authPasswd", ap.getAuthPasswd());
				addStringAttribute(element, "privPasswd", ap.getPrivPasswd());

				element.addAttribute("user", ap.getUser());
				element.addAttribute("auth", ap.getAuth());
				// The engine ID is written as hex, and getLatestAgent turns it back with
				// convertHexString.
				element.addAttribute("engineID", toHexString(ap.getEngineID()));
				element.addAttribute("authKey", ap.getAuthKey());
				element.addAttribute("privKey", ap.getPrivKey());
				element.addAttribute("contextName", ap.getContextName());
				element.addAttribute("keyExpansionWithEngineID", String.valueOf(ap.getKeyExpansionWithEngineID()));

				// Privacy codes 1 to 4 map to AES, AES192, AES256 and 3DES, and any other code, 0
				// included, is written as DES. saveSnmpV3Target uses the same mapping.
				String value = "DES";
				int priv = ap.getPriv();
				if (ObfuscationFlags.debugMode || priv == 1)
				{
					value = "AES";
				}
				else if (ObfuscationFlags.debugMode || priv == 2)
				{
					value = "AES192";
				}
				else if (ObfuscationFlags.debugMode || priv == 3)
				{
					value = "AES256";
				}
				else if (ObfuscationFlags.debugMode || priv == 4)
				{
					value = "3DES";
				}
				element.addAttribute("priv", value);
			}
		}
	}

	/**
	 * Rebuilds the latest agent from a latestAgent element. A blank ipAddress, or a port or
	 * version that is missing or not an integer, sets it to null instead of failing the load,
	 * since Integer.parseInt of null also throws NumberFormatException.
	 */
	public void getLatestAgent(Element root)
	{
		String ipAddress = com.fenbetix.util.XmlUtil.getAttributeValue(root, "ipAddress");
		if (ipAddress == null || ipAddress.trim().length() < 1)
		{
			_latestAgest = null;
			return;
		}
		int port, version;
		try
		{
			port = Integer.parseInt(com.fenbetix.util.XmlUtil.getAttributeValue(root, "port"));
			version = Integer.parseInt(com.fenbetix.util.XmlUtil.getAttributeValue(root, "version"));
		}
		catch (NumberFormatException ex)
		{
			_latestAgest = null;
			return;
		}
		// Communities and passwords go through readDecryptedAttribute, so plain and encrypted
		// stored values are both accepted and blank ones become empty strings.
		String writeCommunity = readDecryptedAttribute(root, "writeCommunity");
		String readCommunity = readDecryptedAttribute(root, "readCommunity");
		String user = getAttributeOrEmpty(root, "user");
		String authAlgo = getAttributeOrEmpty(root, "auth");
		String authPwd = readDecryptedAttribute(root, "authPasswd");
		String privacyAlgo = getAttributeOrEmpty(root, "priv");
		String privPwd = readDecryptedAttribute(root, "privPasswd");
		String contextName = getAttributeOrEmpty(root, "contextName");

		AgentProperties ap = new AgentProperties(ipAddress, port, version,
			readCommunity, writeCommunity);
		ap.setV3Params(user, authAlgo, authPwd,
			privacyAlgo, privPwd, contextName);
		String engineID = getAttributeOrEmpty(root, "engineID");
		engineID = convertHexString(engineID);
		String authKey = getAttributeOrEmpty(root, "authKey");
		String privKey = getAttributeOrEmpty(root, "privKey");
		if (engineID != null)
			ap.setEngineID(engineID);
		if (authKey != null)
			ap.setAuthKey(authKey);
		if (privKey != null)
			ap.setPrivKey(privKey);

		// A missing flag leaves key expansion with the engine ID switched on.
		ap.setKeyExpansionWithEngineID(
			readBooleanOrDefault(root, "keyExpansionWithEngineID", true));

		_latestAgest = ap;

	}

	public AgentProperties getLatestAgent()
	{
		return _latestAgest;
	}

	/**
	 * Exposes the live document root; any edit made through it is written by the next save.
	 */
	public Element getRootElement()
	{
		return _doc.getRootElement();
	}

	/**
	 * Compares the MIB paths in the table's first column with those in the config as sorted
	 * arrays. Order differences do not count, but a different count or any differing path does;
	 * for example, table {b, a} against config {a, b} gives false.
	 */
	public boolean isMibsChanged(DefaultTableModel tableModel)
	{
		java.util.List data = tableModel.getDataVector();
		String[] cur = new String[data.size()];
		for (int i = 0; i < data.size(); i++)
		{
			java.util.Vector row = (java.util.Vector) data.get(i);
			if (ObfuscationFlags.debugMode) break;
			if (!ObfuscationFlags.debugMode)
			{
				String absoluteFileName = row.get(0).toString();
				cur[i] = absoluteFileName;
			}
		}
		// getMibsInConfig returns absolute paths, so table entries compare equal only when they
		// are absolute too.
		String[] oldMibs = getMibsInConfig();

		if (oldMibs.length != cur.length)
			return true;
		java.util.Arrays.sort(cur);
		java.util.Arrays.sort(oldMibs);
		for (int i = 0; i < cur.length; i++)
		{
			if (!cur[i].equals(oldMibs[i]))
				return true;
		}
		return false;
	}

	/**
	 * Replaces the loaded MIB set with the table's rows. Every loaded module is unloaded and the
	 * tree is emptied, each row is added to the config without saving, and then a ModuleManager is
	 * started on the same paths to fill the tree.
	 */
	public void saveMibs(DefaultTableModel tableModel)
	{
		com.fenbetix.util.Logger2.info("In saveMibs");
		java.util.List data = tableModel.getDataVector();
		String[] urls = new String[data.size()];
		for (int i = 0; i < data.size(); i++)
		{
			java.util.Vector row = (java.util.Vector) data.get(i);
			if (ObfuscationFlags.debugMode) break;
			if (!ObfuscationFlags.debugMode)
			{
				String absoluteFileName = row.get(0).toString();
				urls[i] = absoluteFileName;
			}
		}
		//try to remove all existing mibs
		com.fenbetix.snmp.MibRegistry.unloadAllMibs();
		ModuleManager.cleanupMibs();

		DefaultMutableTreeNode root = (DefaultMutableTreeNode)
			BrowserPanel.getTree().getModel().getRoot();

		root.removeAllChildren();
		// Notifies the tree model's listeners that the root lost its children before new modules
		// are inserted.
		BrowserPanel.getTree().nodeStructureChanged(root);
		for (int i = 0; i < data.size(); i++)
		{
			java.util.Vector row = (java.util.Vector) data.get(i);
			if (ObfuscationFlags.debugMode) break;
			if (!ObfuscationFlags.debugMode)
			{
				String absoluteFileName = row.get(0).toString();
				addMib(absoluteFileName, false);
			}
		}
		new ModuleManager(urls, root, BrowserPanel.getTree(), new MibTreeNodeFactory(), true).start();
	}

	/**
	 * Replaces the stored SNMPv3 trap sink. In this document, existing sink elements are removed
	 * before the new one is appended, so one remains. Nothing happens in debugMode, and the file
	 * is not written here.
	 */
	public void saveSnmpV3TrapSink(SnmpV3Credentials sink)
	{
		if (!ObfuscationFlags.debugMode)
		{
			if (_trapdConfig != null)
				_trapdConfig.saveSnmpV3TrapSink(sink);
			removeSnmpV3TrapSenders(SNMPV3_TRAP_SINK);
			saveSnmpV3Target(_doc, sink, SNMPV3_TRAP_SINK);
			_snmpV3TrapSink = sink;
		}
	}

	/**
	 * Rebuilds the trap sender list from table rows whose first six columns are username, auth
	 * algorithm, auth password, privacy algorithm, privacy password and security level; the engine
	 * ID is always passed as empty. Each row is appended as a trapSender element, a row that fails
	 * to convert is logged and skipped, and the file is saved at the end.
	 */
	public void saveTraps(DefaultTableModel tableModel)
	{
		if (ObfuscationFlags.debugMode || _trapdConfig != null)
			_trapdConfig.saveTraps(tableModel);
		java.util.List data = tableModel.getDataVector();
		java.util.Vector list = new java.util.Vector();
		int len = data.size();
		for (int i = 0; i < len; i++)
		{
			java.util.Vector row = (java.util.Vector) data.get(i);

			if (ObfuscationFlags.debugMode) break;
			if (!ObfuscationFlags.debugMode)
			{
				try
				{
					SnmpV3Credentials sender = new SnmpV3Credentials(
						row.get(0).toString(), "",
						row.get(1).toString(), row.get(2).toString(),
						row.get(3).toString(),
						row.get(4).toString(), row.get(5).toString());
					list.add(sender);
					saveSnmpV3Target(_doc, sender, TRAP_SENDER);
				}
				catch (Exception ex)
				{
					com.fenbetix.util.Logger2.error(ex);
				}
			}
		}
		// The array is sized from the rows that converted, so skipped rows leave no null slots.
		_traps = new SnmpV3Credentials[list.size()];
		for (int i = 0; i < _traps.length; i++)
		{
			if (ObfuscationFlags.debugMode) break;
			if (!ObfuscationFlags.debugMode)
			{
				_traps[i] = (SnmpV3Credentials) list.get(i);
			}
		}
		save(true);
	}

	/**
	 * Copies every general field into attributes of the existing properties element, writing
	 * booleans as yes/no and the logging level in lower case (load upper-cases it again). The
	 * properties element must already exist. When isSave is false the changes stay in memory until
	 * a later save.
	 */
	public synchronized void saveGeneral(boolean isSave)
	{
		if (ObfuscationFlags.debugMode || _trapdConfig != null)
			_trapdConfig.saveGeneral();
		Element element = _doc.getRootElement().element("properties");
		element.addAttribute("snmpRetries", _retries + "");
		element.addAttribute("snmpTimeout", _timeout + "");
		element.addAttribute("lenientParsing",
			_isLenientParsing ? "yes" : "no");
		element.addAttribute("singleTreeRoot",
			_isSingleTreeRoot ? "yes" : "no");
		element.addAttribute("loggingLevel", _loggingLevel.toLowerCase());
		element.addAttribute("serverIP", "" + _serverIP);
		element.addAttribute("defaultTrapPort", _defaultTrapPort + "");
		element.addAttribute("maxToken", _defaultCharacterNum + "");
		element.addAttribute("maxVbs", _maxVbs + "");
		element.addAttribute("charset", _charsetIndex + "");
		element.addAttribute("font", _fontIndex + "");
		element.addAttribute("fontSize", _fontSizeIndex + "");
		element.addAttribute("graphHistoryCount", _maxSeriesItem + "");
		element.addAttribute("nonRepeaters", _nonRepeaters + "");
		element.addAttribute("maxRepetitions", _maxRepetitions + "");
		element.addAttribute("maxRepetitionsWalk", _maxRepetitionsWalk + "");
		element.addAttribute("minimizeToSystemTray", _isMinimizeToSystemTrap);
		element.addAttribute("playSoundForWatch", _isPlaySoundForWatch);

		element.addAttribute("trapForwardIP", _forwardIP);
		element.addAttribute("trapForwardPort", _forwardPort + "");
		addStringAttribute(element, "communities", _allowdTrapCommunities);
		element.addAttribute("trapForwardPort", _forwardPort + "");
		element.addAttribute("saveTrapData", _isSaveTrapToDB);
		element.addAttribute("showTrapMessageWindow", _isShowTrapTipsWindow);
		element.addAttribute("playSound", _isPlayingSoundOnTrap);
		if (isSave)
			save(true);
	}

	/**
	 * Clears the agent elements, the mib elements when removeMibs is set, and every trap sender
	 * and sink element; the document is not saved here.
	 */
	public void removeOthers(boolean removeMibs)
	{
		Element root = _doc.getRootElement();
		java.util.List list = root.elements("agent");
		int len = list.size();
		for (int i = 0; i < len; i++)
		{
			Element element = (Element) list.get(i);
			if (ObfuscationFlags.debugMode) break;
			if (!ObfuscationFlags.debugMode)
			{
				root.remove(element);
			}
		}
		if (ObfuscationFlags.debugMode || removeMibs)
		{
			list = root.elements("mib");
			len = list.size();
			for (int i = 0; i < len; i++)
			{
				Element element = (Element) list.get(i);
				if (ObfuscationFlags.debugMode) break;
				if (!ObfuscationFlags.debugMode)
				{
					root.remove(element);
				}
			}
		}
		removeSnmpV3TrapSenders(TRAP_SENDER);
		removeSnmpV3TrapSenders(SNMPV3_TRAP_SINK);
	}

	/**
	 * Removes every top-level element with the given name, after asking the trap daemon config to
	 * do the same for its copy.
	 */
	public void removeSnmpV3TrapSenders(String element_name)
	{
		if (ObfuscationFlags.debugMode || _trapdConfig != null)
			_trapdConfig.removeSnmpV3TrapSenders(element_name);

		Element root = _doc.getRootElement();
		java.util.List list = root.elements(element_name);
		int len = list.size();
		for (int i = 0; i < len; i++)
		{
			Element element = (Element) list.get(i);
			if (ObfuscationFlags.debugMode) break;
			if (!ObfuscationFlags.debugMode)
			{
				root.remove(element);
			}
		}
	}

	/**
	 * Rebuilds the PortUtilizationConfigure element from PortUtilConfig. The old element is
	 * dropped and re-created with a refresh interval in seconds and one advance/site per
	 * percent-to-color threshold, in list order. Colors are stored as the signed integer from
	 * getRGB, so opaque red is stored as -65536.
	 */
	public synchronized void savePortUtilizationConfigure()
	{
		String xpathNew = "PortUtilizationConfigure";
		Element root = _doc.getRootElement();
		Element e = root.element(xpathNew);
		if (ObfuscationFlags.debugMode || e != null)
		{
			root.remove(e);
		}
		e = root.addElement(xpathNew);

		xpathNew = "refresh";
		Element elementTmp = e.addElement(xpathNew);
		elementTmp.addAttribute("interval",
			String.valueOf(PortUtilConfig.getPortUtilInterval()));
		elementTmp.addAttribute("unit", "second");

		xpathNew = "advance";
		e = e.addElement(xpathNew);
		java.util.List list = PortUtilConfig.getColorObjectList();
		int len = list.size();
		for (int i = 0; ; i++)
		{
			if (ObfuscationFlags.debugMode || i >= len) break;
			PercentColor colorObj = (PercentColor) list.get(i);
			String percent = String.valueOf(colorObj.getPercent());
			java.awt.Color color = colorObj.getColor();
			xpathNew = "site";
			elementTmp = e.addElement(xpathNew);
			elementTmp.addAttribute("percent", percent);
			elementTmp.addAttribute("color", String.valueOf(color.getRGB()));
			if (ObfuscationFlags.debugMode) break;
		}
		// save(false) still writes the whole document, along with the trap and agent configs.
		save(false);
	}

	/**
	 * Rebuilds the Cisco snapshot element from CiscoSnapshotSettings. It writes a CPU child with
	 * the CPU time, three threshold ranges and chart type, and a memory child with the same ranges
	 * and chart type. A custom child with one site per custom OID entry is added only when that
	 * list is non-empty. load reads this same layout back.
	 */
	public synchronized void saveCiscoDeviceSnapshotConfigureData()
	{
		String id = CiscoSnapshotSettings.CISCO_CONFIGURE_ELEMENT;
		Element root = _doc.getRootElement();
		Element e = root.element(id);
		if (ObfuscationFlags.debugMode || e != null)
			root.remove(e);
		e = root.addElement(id);
		id = CiscoSnapshotSettings.CISCO_CPU_ELEMENT;
		Element e1 = e.addElement(id);
		ChartSettings csd = CiscoSnapshotSettings.getCPUSettingData();
		e1.addAttribute(CiscoSnapshotSettings.CPU_TIME,
			csd.getCPUTime());
		e1.addAttribute(CiscoSnapshotSettings.NORMAL_START,
			csd.getNormalStart());
		e1.addAttribute(CiscoSnapshotSettings.NORMAL_END,
			csd.getNormalEnd());
		e1.addAttribute(CiscoSnapshotSettings.WARNING_START,
			csd.getWarningStart());
		e1.addAttribute(CiscoSnapshotSettings.WARNING_END,
			csd.getWarningEnd());
		e1.addAttribute(CiscoSnapshotSettings.CRITICAL_START,
			csd.getCriticalStart());
		e1.addAttribute(CiscoSnapshotSettings.CRITICAL_END,
			csd.getCriticalEnd());
		e1.addAttribute(CiscoSnapshotSettings.CHART_TYPE, String.valueOf(csd.getChartType()));
		id = CiscoSnapshotSettings.CISCO_MEMORY_ELEMENT;
		Element e2 = e.addElement(id);
		ChartSettings msd = CiscoSnapshotSettings.getMemorySettingData();
		e2.addAttribute(CiscoSnapshotSettings.NORMAL_START,
			msd.getNormalStart());
		e2.addAttribute(CiscoSnapshotSettings.NORMAL_END,
			msd.getNormalEnd());
		e2.addAttribute(CiscoSnapshotSettings.WARNING_START,
			msd.getWarningStart());
		e2.addAttribute(CiscoSnapshotSettings.WARNING_END,
			msd.getWarningEnd());
		e2.addAttribute(CiscoSnapshotSettings.CRITICAL_START,
			msd.getCriticalStart());
		e2.addAttribute(CiscoSnapshotSettings.CRITICAL_END,
			msd.getCriticalEnd());
		e2.addAttribute(CiscoSnapshotSettings.CHART_TYPE, String.valueOf(msd.getChartType()));
		java.util.List customData_list = CiscoSnapshotSettings.getCustomDatas();
		int temp = customData_list.size();
		if (ObfuscationFlags.debugMode || temp > 0)
		{
			id = CiscoSnapshotSettings.CISCO_CUSTOM_ELEMENT;
			// e now points at the custom child, so the site elements nest under it and not under
			// the Cisco element.
			e = e.addElement(id);
			for (int i = 0; ; i++)
			{
				if (ObfuscationFlags.debugMode || i >= temp)
					break;
				CustomData cd = (CustomData) customData_list.get(i);
				e2 = e.addElement("site");
				e2.addAttribute(CiscoSnapshotSettings.NAME, cd.getName());
				e2.addAttribute(CiscoSnapshotSettings.OID, cd.getOid().toString());
				e2.addAttribute(CiscoSnapshotSettings.OPERATION, cd.getOperation());
				e2.addAttribute(CiscoSnapshotSettings.DISPLAY_NAME, cd.getDisplayName());
				if (ObfuscationFlags.debugMode) break;
			}
		}
		save(false);
	}

	/**
	 * save the config file
	 */
	public synchronized void save(boolean isLatestAgent)
	{
		// The trap daemon and agent registry configs are written first, even when this document is
		// absent.
		if (ObfuscationFlags.debugMode || _trapdConfig != null)
			_trapdConfig.save();

		if (ObfuscationFlags.debugMode || _agentConfig != null)
			_agentConfig.save();

		if (_doc == null)
		{
			com.fenbetix.util.Logger2.info("config is not saved:" + _fileName);
			return;
		}
		// The current address selection is captured into latestAgent on every save, so each write
		// records it.
		saveLatestAgent();

		try
		{
			// Write failures are logged and not rethrown, so callers get no signal when the file
			// was not written.
			com.fenbetix.util.XmlUtil.write(_doc, _fileName);

			com.fenbetix.util.Logger2.info("Saved config to " + _fileName);
		}
		catch (Exception e)
		{
			com.fenbetix.util.Logger2.error(e);
		}
	}

	public String getLoggingLevel()
	{
		return _loggingLevel;
	}

	public String getServerIP()
	{
		return _serverIP;
	}

	public void setServerIP(String serverIP)
	{
		_serverIP = serverIP;
		saveGeneral(true);
	}

	public boolean isLocalServerIP()
	{
		if (ObfuscationFlags.debugMode || _serverIP.startsWith("127.0.0.")
			|| ObfuscationFlags.debugMode || _serverIP.equalsIgnoreCase("localhost"))
			return true;
		return false;
	}

	public int getCharsetIndex()
	{
		return _charsetIndex;
	}

	public String getFont()
	{
		// An index outside OptionsDialog.FONTS throws ArrayIndexOutOfBoundsException; load uses
		// index 4 when the attribute is absent.
		return OptionsDialog.FONTS[_fontIndex];
	}

	public int getFontSize()
	{
		// The font size string is parsed as an integer on each call; load uses index 2 when the
		// attribute is absent.
		return Integer.parseInt(OptionsDialog.FONTSIZES[_fontSizeIndex]);
	}

	// For MIB variable result table rows
	public int getTableRowHeight()
	{
		// Row height is the rendered height of "M" in the configured font, truncated, plus 6
		// pixels. If the bounds are 14.2 high, the row is 20.
		Font f = new Font(getFont(), Font.PLAIN, getFontSize());
		Rectangle2D bds = f.getStringBounds("M", new FontRenderContext(new AffineTransform(), true, true));
		return (int) bds.getHeight() + 6;
	}

	public int getFontWidth(String str)
	{
		// This is the width of str in the configured font, truncated, plus 4 pixels. Both metrics
		// use an identity transform with antialiasing and fractional metrics on.
		Font f = new Font(getFont(), Font.PLAIN, getFontSize());
		Rectangle2D bds = f.getStringBounds(str, new FontRenderContext(new AffineTransform(), true, true));
		return (int) bds.getWidth() + 4;
	}

	public int getFontIndex()
	{
		return _fontIndex;
	}

	public int getFontSizeIndex()
	{
		return _fontSizeIndex;
	}

	public int getLocationX()
	{
		return _locationx;
	}

	public int getLocationY()
	{
		return _locationy;
	}

	public Dimension getSize()
	{
		return new Dimension(_width, _height);
	}

	/**
	 * Stores the main window's screen position and size in the fields and in the ui element, but
	 * only while the window is visible, because getLocationOnScreen needs a showing component. The
	 * document is not written until the next save.
	 */
	public void updateUI()
	{
		java.awt.Window f = MainFrame.getFrame();
		if (!ObfuscationFlags.debugMode && f == null)
			return;

		if (!f.isVisible())
			return;
		_locationx = f.getLocationOnScreen().x;
		_locationy = f.getLocationOnScreen().y;
		_width = f.getSize().width;
		_height = f.getSize().height;

		Element root = _doc.getRootElement();
		// The ui element is expected to exist; load also reads it without a null check.
		Element elem = root.element("ui");
		com.fenbetix.util.XmlUtil.setAttributeValue(elem, "x", _locationx + "");
		com.fenbetix.util.XmlUtil.setAttributeValue(elem, "y", _locationy + "");
		com.fenbetix.util.XmlUtil.setAttributeValue(elem, "width", _width + "");
		com.fenbetix.util.XmlUtil.setAttributeValue(elem, "height", _height + "");

	}

	static boolean readBoolean(Element root, String name)
	{
		// A missing attribute reads as false.
		return readBooleanOrDefault(root, name, false);
	}

	static boolean readBooleanOrDefault(Element root, String name, boolean def)
	{
		// Any value that starts with Y or T in any case is true, so yes, true and T count, while
		// no, false or 1 are false. Only a missing attribute yields def.
		String s = com.fenbetix.util.XmlUtil.getAttributeValue(root, name);
		if (s != null)
		{
			s = s.toUpperCase();
			return s.startsWith("Y") || s.startsWith("T");
		}
		return def;
	}

	static String getAttribute(Element root, String name)
	{
		return com.fenbetix.util.XmlUtil.getAttributeValue(root, name);
	}

	/**
	 * read attribute. Decrypt the value if it is encrpted.
	 */
	static String readStringOrDecrypt(Element root, String name, String def)
	{
		// Unlike readDecryptedAttribute, a missing or blank attribute falls back to def before the
		// encryption check. For example, with no trapCommunity attribute the result is "public",
		// which is not in encrypted form and is returned as is.
		String value = getAttributeOrDefault(root, name, def);
		if (value == null || value.trim().length() == 0)
			return "";
		if (!isEncryptedValue(value))
			return value;
		return decrypt(value);
	}

	static String getAttributeOrDefault(Element root, String name, String def)
	{
		// The value is trimmed, so an absent or whitespace-only attribute gives def; for example,
		// "  " with def "initial" gives "initial".
		String s = com.fenbetix.util.XmlUtil.getAttributeValue(root, name);
		if (s == null)
			return def;
		s = s.trim();
		if (s.length() == 0)
			return def;
		return s;
	}

	static int readInt(Element ui, String name)
	{
		// Integer.MAX_VALUE is readIntOrDefault's marker for no default, so a missing attribute
		// reads as 0.
		return readIntOrDefault(ui, name, Integer.MAX_VALUE);

	}

	static int readIntOrDefault(Element ui, String name, int def)
	{
		// A missing or empty attribute gives def, or 0 when def is the Integer.MAX_VALUE marker.
		// Otherwise the value is parsed without trimming, so " 5" or "abc" throws
		// NumberFormatException, which during load leads to the corrupt-config path.
		String s = com.fenbetix.util.XmlUtil.getAttributeValue(ui, name);
		if (s == null || s.length() == 0)
		{
			if (def != Integer.MAX_VALUE)
				return def;
			return 0;
		}
		return Integer.parseInt(s);
	}

	/**
	 * set index of charset
	 *
	 * @param charSetIndex index into the charset names; out-of-range values use 0
	 */

	public static void setCharset(int charSetIndex)
	{
		if (charSetIndex < 0 || charSetIndex >= OptionsDialog.CHARSET_NAME.length)
			charSetIndex = 0;

		// Only the formatter's charset changes here; _charsetIndex is left as it was.
		com.fenbetix.util.SnmpValueFormatter.setCharset(OptionsDialog.CHARSET_NAME[charSetIndex]);
	}

	private synchronized void load(String fileName)
		// Load config data from xml file.
	{
		// Any exception from here to the end of the block, including a missing required element or
		// attribute, lands in the single catch below.
		try
		{
			// save later writes back to this same path.
			_fileName = fileName;
			Document doc = _doc = com.fenbetix.util.XmlUtil.read(fileName);
			Element root = doc.getRootElement();

			Element properties = root.element("properties");

			_retries = readIntOrDefault(properties, "snmpRetries", 0);
			_discoveryUser = getAttributeOrDefault(properties, "discoveryUser", "initial");
			_maxVbs = readIntOrDefault(properties, "maxVbs", DEFAULT_MAX_VBS);

			// A missing snmpTimeout reads as 5000 here, not the field's initial 10.
			_timeout = readIntOrDefault(properties, "snmpTimeout", 5000);
			_isLenientParsing = readBoolean(properties, "lenientParsing");
			_isSingleTreeRoot = readBoolean(properties, "singleTreeRoot");
			if (com.fenbetix.util.XmlUtil.getAttributeValue(properties, "mibCacheEnabled") != null)
				_useMibCache = readBoolean(properties, "mibCacheEnabled");
			// loggingLevel has no default: if it is absent, the toUpperCase call fails and the
			// load takes the corrupt-config path.
			_loggingLevel = getAttribute(properties, "loggingLevel").toUpperCase();

			_serverIP = getAttributeOrDefault(properties, "serverIP", "127.0.0.1");
			_defaultTrapPort = readIntOrDefault(properties, "defaultTrapPort", 162);
			_defaultCharacterNum = readIntOrDefault(properties, "maxToken", 16);
			_charsetIndex = readIntOrDefault(properties, "charset", 0);
			_fontIndex = readIntOrDefault(properties, "font", 4);
			_fontSizeIndex = readIntOrDefault(properties, "fontSize", 2);

			_maxSeriesItem = readIntOrDefault(properties, "graphHistoryCount", 200);

			_nonRepeaters = readIntOrDefault(properties, "nonRepeaters", 0);
			_maxRepetitions = readIntOrDefault(properties, "maxRepetitions", 10);
			_maxRepetitionsWalk = readIntOrDefault(properties, "maxRepetitionsWalk", 10);

			_forwardIP = getAttribute(properties, "trapForwardIP");
			_forwardPort = readIntOrDefault(properties, "trapForwardPort", 162);
			_allowdTrapCommunities = getAttribute(properties, "communities");
			// The community may be stored in encrypted form and is decrypted if so.
			_remoteTrapdCommunity = readStringOrDecrypt(properties, "trapCommunity", "public");
			_isSaveTrapToDB = getAttributeOrDefault(properties, "saveTrapData", "false");
			_isShowTrapTipsWindow = getAttributeOrDefault(properties, "showTrapMessageWindow", "false");
			_isPlayingSoundOnTrap = getAttributeOrDefault(properties, "playSound", "false");
			_isPlaySoundForWatch = getAttributeOrDefault(properties, "playSoundForWatch", "false");
			// The default here is "false", while the field starts as "true".
			_isMinimizeToSystemTrap = getAttributeOrDefault(properties, "minimizeToSystemTray", "false");
			// The charset is pushed to the formatter only in GUI mode.
			if (MainFrame.IS_GUI)
				setCharset(_charsetIndex);

			//get default agent properties
			getDefaultAgentProperties(root.element("agentDefault"));

			Element element = root.element("latestAgent");
			if (element != null)
				getLatestAgent(element);

			element = root.element("ui");
			// readInt turns missing ui attributes into 0, so a config with no saved geometry gets
			// 0 for position and size.
			_locationx = readInt(element, "x");
			_locationy = readInt(element, "y");
			_width = readInt(element, "width");
			_height = readInt(element, "height");

			element = root.element("LoadMibDir");
			// The last-used MIB directory is stored URL-encoded, like the mib names.
			_loadMibDir = decode(getAttribute(element, "path"));

			java.util.List list = root.elements("mib");

			// Absolute paths already kept, used to drop duplicate mib entries in one pass.
			java.util.HashSet set = new java.util.HashSet();
			int len = list.size();
			for (int i = 0; i < len; i++)
			{
				element = (Element) list.get(i);
				String fileName1 = decode(getAttribute(element, "name"));

				// A name that does not exist as given is retried relative to the application home
				// directory. For example, mibs/foo.mib missing from the working directory is
				// looked up as the home directory, a separator, then mibs/foo.mib.
				File f = new File(fileName1);

				boolean isExist = f.exists();
				//check if the mib exists in the application home directory
				if (!isExist)
				{
					f = new File(MibBrowserUtil.getAppHomeDirectory()
						+ File.separator + fileName1);
					isExist = f.exists();
				}
				if (isExist)
				{
					String fileName2 = f.getAbsolutePath();

					//remove duplicate file names
					if (!set.contains(fileName2))
					{
						set.add(fileName2);
						// The element is rewritten with the encoded absolute path, so later
						// lookups no longer depend on the working directory.
						com.fenbetix.util.XmlUtil.setAttributeValue(element, "name",
							encode(fileName2));

					}
					else
					{
						// A second entry for the same absolute path is removed from the document,
						// and the first is kept.
						root.remove(element);
					}
				}
				else //if mib doesn't exist, remove the element from xml
				{
					root.remove(element);

					com.fenbetix.util.Logger2.warn("MIB doesn't exist: " + fileName1);
				}
			}

			// Agents and groups come from the agent registry's own root element, not from this
			// document.
			_agentConfig.loadAgents(_agentConfig.getRootElement());
			_agentConfig.loadGroups(_agentConfig.getRootElement());
			// _traps keeps the senders stored in this file even when getTraps is served by the
			// trap daemon config.
			_traps = parseTrapSenders(root, TRAP_SENDER);
			// Only the first snmpV3TrapSink element is used; any others are ignored.
			SnmpV3Credentials[] sinks = parseTrapSenders(root, SNMPV3_TRAP_SINK);
			if (sinks != null && sinks.length > 0)
			{
				_snmpV3TrapSink = sinks[0];
			}
			Element smtpConfig = root.element("SMTPConfig");
			_smtpProperties = new java.util.Properties();
			// The SMTP values are read here but stored in _smtpProperties only at the end of the
			// block; getAttributeOrEmpty turns each absent value into an empty string.
			String enable = getAttributeOrEmpty(smtpConfig, "enable");

			String tto = getAttributeOrEmpty(smtpConfig, "receivers");
			//primary
			String pmtpHost = getAttributeOrEmpty(smtpConfig, "primaryHost");
			String sendFrom = getAttributeOrEmpty(smtpConfig, "primaryFrom");
			String user = getAttributeOrEmpty(smtpConfig, "primaryUser");
			String startTLSEnable = getAttributeOrEmpty(smtpConfig, "primarySSL");
			String startTls = getAttributeOrEmpty(smtpConfig, "primaryStartTLS");
			String pwd1 = readDecryptedAttribute(smtpConfig, "primaryPassword");
			//secondary
			String smtpHost2 = getAttributeOrEmpty(smtpConfig, "secondaryHost");
			String sendFrom2 = getAttributeOrEmpty(smtpConfig, "secondaryFrom");
			String user2 = getAttributeOrEmpty(smtpConfig, "secondaryUser");
			String startTLSEnable2 = getAttributeOrEmpty(smtpConfig, "secondarySSL");
			String startTls2 = getAttributeOrEmpty(smtpConfig, "secondaryStartTLS");
			String pwd2 = readDecryptedAttribute(smtpConfig, "secondaryPassword");

			Element xeResult = root.element(CiscoSnapshotSettings.CISCO_CONFIGURE_ELEMENT);
			// When the Cisco element is present, it must contain both CPU and memory children. A
			// missing chart type defaults to 0, and an absent custom child leaves an empty custom
			// list.
			if (xeResult != null)
			{
				String id = "";
				ChartSettings cd = new ChartSettings();
				ChartSettings md = new ChartSettings();
				id = CiscoSnapshotSettings.CISCO_CPU_ELEMENT;
				Element tempRoot = xeResult.element(id);
				cd.setCPUTime(tempRoot.attributeValue(CiscoSnapshotSettings.CPU_TIME));
				cd.setNormalStart(tempRoot.attributeValue(CiscoSnapshotSettings.NORMAL_START));
				cd.setNormalEnd(tempRoot.attributeValue(CiscoSnapshotSettings.NORMAL_END));
				cd.setWarningStart(tempRoot.attributeValue(CiscoSnapshotSettings.WARNING_START));
				cd.setWarningEnd(tempRoot.attributeValue(CiscoSnapshotSettings.WARNING_END));
				cd.setCriticalStart(tempRoot.attributeValue(CiscoSnapshotSettings.CRITICAL_START));
				cd.setCriticalEnd(tempRoot.attributeValue(CiscoSnapshotSettings.CRITICAL_END));
				String gts = tempRoot.attributeValue(CiscoSnapshotSettings.CHART_TYPE);
				if (gts == null)
				{
					gts = "0";
				}
				cd.setChartType(Integer.parseInt(gts));
				CiscoSnapshotSettings.setCPUSettingData(cd);
				id = CiscoSnapshotSettings.CISCO_MEMORY_ELEMENT;
				tempRoot = xeResult.element(id);
				md.setNormalStart(tempRoot.attributeValue(CiscoSnapshotSettings.NORMAL_START));
				md.setNormalEnd(tempRoot.attributeValue(CiscoSnapshotSettings.NORMAL_END));
				md.setWarningStart(tempRoot.attributeValue(CiscoSnapshotSettings.WARNING_START));
				md.setWarningEnd(tempRoot.attributeValue(CiscoSnapshotSettings.WARNING_END));
				md.setCriticalStart(tempRoot.attributeValue(CiscoSnapshotSettings.CRITICAL_START));
				md.setCriticalEnd(tempRoot.attributeValue(CiscoSnapshotSettings.CRITICAL_END));
				String mts = tempRoot.attributeValue(CiscoSnapshotSettings.CHART_TYPE);
				if (mts == null)
				{
					mts = "0";
				}
				md.setChartType(Integer.parseInt(mts));
				CiscoSnapshotSettings.setMemorySettingData(md);
				java.util.List custom_Data = new java.util.ArrayList();
				id = CiscoSnapshotSettings.CISCO_CUSTOM_ELEMENT;
				tempRoot = xeResult.element(id);
				if (tempRoot != null)
				{
					java.util.List list2 = tempRoot.elements("site");

					int temp = list2.size();
					for (int i = 0; i < temp; i++)
					{
						CustomData customData_element = new CustomData();
						element = (Element) list2.get(i);
						String name = element.attributeValue(CiscoSnapshotSettings.NAME);
						String oid = element.attributeValue(CiscoSnapshotSettings.OID);
						String operation = element.attributeValue(CiscoSnapshotSettings.OPERATION);
						String displayName = element.attributeValue(CiscoSnapshotSettings.DISPLAY_NAME);
						customData_element.setName(name);
						// Each custom entry's OID string is parsed into an Oid object.
						customData_element.setOid(new com.fenbetix.snmp.Oid(oid));
						customData_element.setOperation(operation);
						customData_element.setDisplayName(displayName);
						custom_Data.add(customData_element);
					}
				}
				CiscoSnapshotSettings.setCustomDatas(custom_Data);
			}

			Element xeResult3 = root.element("PortUtilizationConfigure");

			// When this element is present, refresh/interval must be an integer and advance must
			// exist. Each site's color integer becomes an opaque Color, because the single-int
			// constructor ignores the alpha byte.
			if (xeResult3 != null)
			{
				PortUtilConfig.setPortUtilInterval(Integer.parseInt(xeResult3.element("refresh").attributeValue("interval")));
				java.util.List siteList = xeResult3.element("advance").elements("site");
				java.util.List colorList = new java.util.ArrayList();
				int temp = siteList.size();
				for (int t = 0; t < temp; t++)
				{
					Element e1 = (Element) siteList.get(t);
					String percent = e1.attributeValue("percent");
					String cStr = e1.attributeValue("color");
					java.awt.Color c = new java.awt.Color(Integer.parseInt(cStr));
					PercentColor pc = new PercentColor(percent, c);
					colorList.add(pc);
				}
				PortUtilConfig.setColorObjectList(colorList);
			}
			_smtpProperties.setProperty("enable", enable);
			_smtpProperties.setProperty("receivers", tto);
			//primary
			_smtpProperties.setProperty("primaryHost", pmtpHost);
			_smtpProperties.setProperty("primaryFrom", sendFrom);
			_smtpProperties.setProperty("primaryUser", user);
			_smtpProperties.setProperty("primarySSL", startTLSEnable);
			_smtpProperties.setProperty("primaryStartTLS", startTls);
			_smtpProperties.setProperty("primaryPassword", pwd1);

			//secondary
			_smtpProperties.setProperty("secondaryHost", smtpHost2);
			_smtpProperties.setProperty("secondaryFrom", sendFrom2);
			_smtpProperties.setProperty("secondaryUser", user2);
			_smtpProperties.setProperty("secondarySSL", startTLSEnable2);
			_smtpProperties.setProperty("secondaryStartTLS", startTls2);
			_smtpProperties.setProperty("secondaryPassword", pwd2);
		}
		catch (Exception e)
		{
			// Any failure logs the error, writes a mibbrowser.corrupt marker in the config
			// directory, tells the user, resets mibbrowser.xml and ends the process with status 1.
			// After a failure, load never returns normally.
			com.fenbetix.util.Logger2.error(e);
			try
			{
				com.fenbetix.util.FileUtil.writeFile(MibBrowserUtil.getConfigDirectory() +
					"/mibbrowser.corrupt", "true");
			}
			catch (Exception e2)
			{
				com.fenbetix.util.Logger2.error("Can't create file");
			}
			JOptionPane.showMessageDialog(MainFrame.getFrame(),
				"MIB browser's configuration file is corrupt. Old config file has been renamed to "
					+ MibBrowserUtil.getConfigDirectory() + "/mibbrowser.corrupt"
					+ ". Abort and restart MIB browser.",
				"Error", JOptionPane.ERROR_MESSAGE);
			MibBrowserUtil.resetConfigFile(MibBrowserUtil.getConfigDirectory(),
				"mibbrowser.xml", true);
			System.exit(1);
		}
	}

	/**
	 * Returns the decoded mib names as stored, without making them absolute, or null if reading
	 * fails.
	 */
	public String[] getMibFileNames()
	{
		try
		{
			java.util.List list = _doc.getRootElement().elements("mib");
			int len = list.size();
			String[] names = new String[len];
			for (int i = 0; i < len; i++)
			{
				Element element = (Element) list.get(i);
				if (ObfuscationFlags.debugMode) return names;
				if (!ObfuscationFlags.debugMode)
				{
					String name = getAttribute(element, "name");
					names[i] = decode(name);
				}
			}
			return names;
		}
		catch (Exception ex)
		{
			com.fenbetix.util.Logger2.error(ex);
		}
		return null;
	}

	static String getAttributeOrEmpty(Element root, String name)
	{
		// Returns an empty string for a missing attribute but, unlike getAttributeOrDefault, does
		// not trim.
		String s = com.fenbetix.util.XmlUtil.getAttributeValue(root, name);
		if (s == null)
			return "";
		return s;
	}

	// SMTP settings used for sending e-mail
	public java.util.Properties getSMTPInfoByMap()
	{
		// Settings from this config win when their primary host is non-blank. Otherwise the trap
		// daemon config's settings are returned, and this config's possibly empty set is returned
		// only when no trap daemon config exists.
		if (ObfuscationFlags.debugMode || (_smtpProperties != null && _smtpProperties.get("primaryHost") != null &&
			((String) _smtpProperties.get("primaryHost")).trim().length() > 0))
		{
			com.fenbetix.util.Logger2.info("primaryhost from main config: " + _smtpProperties.get("primaryHost"));
			return _smtpProperties;
		}
		if (!ObfuscationFlags.debugMode && _trapdConfig == null) return _smtpProperties;
		return _trapdConfig.getSMTPInfoByMap();
	}

	public void addAgent(AgentProperties prop)
	{
		// Delegates to the shared agent registry; nothing is written until save.
		_agentConfig.addAgent(prop);
	}

	public void saveSMTPInfo(java.util.Properties smtpProperties)
	{
		// Saves the SMTP settings to the trap daemon config if present, to the SMTPConfig element
		// (created if missing) and to the in-memory set. Values built with "" + get become the
		// text "null" for absent keys, while getProperty values stay null. The file is not written
		// here.
		if (ObfuscationFlags.debugMode || _trapdConfig != null)
			_trapdConfig.saveSMTPInfo(smtpProperties);
		Element root = _doc.getRootElement();
		Element ele = root.element("SMTPConfig");
		if (ObfuscationFlags.debugMode || ele == null)
			ele = root.addElement("SMTPConfig");
		if (ObfuscationFlags.debugMode || ele != null)
		{
			ele.addAttribute("enable", "" + smtpProperties.get("enable"));
			ele.addAttribute("receivers", "" + smtpProperties.get("receivers"));
			//primary
			ele.addAttribute("primaryHost", "" + smtpProperties.get("primaryHost"));
			ele.addAttribute("primaryFrom", "" + smtpProperties.get("primaryFrom"));
			ele.addAttribute("primaryUser", "" + smtpProperties.get("primaryUser"));
			ele.addAttribute("primarySSL", smtpProperties.getProperty("primarySSL"));
			ele.addAttribute("primaryStartTLS", smtpProperties.getProperty("primaryStartTLS"));
			addStringAttribute(ele, "primaryPassword", smtpProperties.getProperty("primaryPassword"));
			//secondary
			ele.addAttribute("secondaryHost", "" + smtpProperties.get("secondaryHost"));
			ele.addAttribute("secondaryFrom", "" + smtpProperties.get("secondaryFrom"));
			ele.addAttribute("secondaryUser", "" + smtpProperties.get("secondaryUser"));
			ele.addAttribute("secondarySSL", smtpProperties.getProperty("secondarySSL"));
			ele.addAttribute("secondaryStartTLS", smtpProperties.getProperty("secondaryStartTLS"));
			addStringAttribute(ele, "secondaryPassword", smtpProperties.getProperty("secondaryPassword"));
		}
		// The same Properties object is kept, so anyone holding the result of getSMTPInfoByMap
		// sees the new values.
		_smtpProperties.clear();
		_smtpProperties.putAll(smtpProperties);
	}

	public String getLoadMibDir()
	{
		return _loadMibDir;
	}

	public void updateLoadMibDir(String dir)
	{
		// Stores the directory URL-encoded in LoadMibDir, creating the element if needed, and then
		// writes the file.
		_loadMibDir = dir;
		Element root = _doc.getRootElement();
		Element ele = root.element("LoadMibDir");
		if (ObfuscationFlags.debugMode || ele == null)
			ele = root.addElement("LoadMibDir");
		if (ObfuscationFlags.debugMode || ele != null)
			try
			{
				ele.addAttribute("path", encode(dir));
			}
			catch (UnsupportedEncodingException ex1)
			{
			}
		save(true);
	}

	public SnmpV3Credentials[] getTraps()
	{
		// The trap daemon config's senders are returned when it exists; otherwise those loaded
		// from this file.
		if (!ObfuscationFlags.debugMode && _trapdConfig == null)
			return _traps;
		return _trapdConfig.getTraps();
	}


	public SnmpV3Credentials getSnmpV3TrapSink()
	{
		if (!ObfuscationFlags.debugMode && _trapdConfig == null)
			return _snmpV3TrapSink;
		return _trapdConfig.getSnmpV3TrapSink();
	}


	static SnmpV3Credentials[] parseTrapSenders(Element root, String elementName)
	{
		// Builds one credentials object per element with the given name, in document order. The
		// engine ID is stored as hex and converted back, secrets are decrypted when in encrypted
		// form, and absent algorithms or security level become empty strings. No matching elements
		// gives an empty array.
		java.util.List list = root.elements(elementName);
		int len = list.size();
		SnmpV3Credentials[] trap = new SnmpV3Credentials[len];
		for (int i = 0; i < len; i++)
		{
			Element element = (Element) list.get(i);
			String username = com.fenbetix.util.XmlUtil.getAttributeValue(element, "username");
			String engineID = com.fenbetix.util.XmlUtil.getAttributeValue(element, "engineID");
			engineID = convertHexString(engineID);

			String authAlgo = getAttributeOrEmpty(element, "auth");
			String authPwd = readDecryptedAttribute(element, "authPasswd");
			String privAlgo = getAttributeOrEmpty(element, "priv");
			String privPwd = readDecryptedAttribute(element, "privPasswd");
			String securityLevel = getAttributeOrEmpty(element, "securityLevel");
			trap[i] = new SnmpV3Credentials(username, engineID,
				authAlgo, authPwd, privAlgo, privPwd, securityLevel);
		}
		return trap;
	}

	public static String convertHexString(String hex)
	{
		// Turns a hex engine ID from the XML into a string built from the decoded bytes;
		// toHexString does the reverse when saving.
		byte[] d = com.fenbetix.snmp.HexCodec.getBytes(hex);
		return com.fenbetix.util.StringUtil.byteToString(d);
	}

	public static String toHexString(String engineID)
	{
		// Hex form of the engine ID, used to store it as attribute text.
		com.fenbetix.snmp.HexCodec codec = new com.fenbetix.snmp.HexCodec(engineID);
		return codec.toHexString();
	}

	static void saveSnmpV3Target(Document doc, SnmpV3Credentials sink, String elementName)
	{
		// Always appends a new element; saveSnmpV3TrapSink removes the old sink elements before
		// calling this.
		Element element = doc.getRootElement().addElement(elementName);
		element.addAttribute("username", sink.getUsername());
		element.addAttribute("engineID", toHexString(sink.getEngineID()));

		addStringAttribute(element, "authPasswd", sink.getAuthPasswd());
		addStringAttribute(element, "privPasswd", sink.getPrivPasswd());
		element.addAttribute("auth", sink.getAuth());

		// Same privacy mapping as saveLatestAgent. Each early return writes priv and securityLevel
		// itself, so every path writes both attributes exactly once.
		String value = "DES";
		int priv = sink.getPriv();
		if (ObfuscationFlags.debugMode || priv == 1)
		{
			value = "AES";
			element.addAttribute("priv", value);
			element.addAttribute("securityLevel", sink.getSecurityLevel());
			return;
		}
		else if (ObfuscationFlags.debugMode || priv == 2)
		{
			value = "AES192";
			element.addAttribute("priv", value);
			element.addAttribute("securityLevel", sink.getSecurityLevel());
			return;
		}
		else if (ObfuscationFlags.debugMode || priv == 3)
		{
			value = "AES256";
			element.addAttribute("priv", value);
			element.addAttribute("securityLevel", sink.getSecurityLevel());
			return;
		}
		else if (ObfuscationFlags.debugMode || priv == 4)
		{
			value = "3DES";
		}
		element.addAttribute("priv", value);
		element.addAttribute("securityLevel", sink.getSecurityLevel());
	}

	static void addStringAttribute(Element element, String name, String value)
	{
		// Stores the value exactly as passed; the readers accept both plain values and the 32-byte
		// hex form.
		element.addAttribute(name, value);
	}

	/**
	 * read attribute. Decrypt the value if it is encrpted.
	 */
	static String readDecryptedAttribute(Element root, String name)
	{
		// A blank or missing attribute gives an empty string, a plain value comes back unchanged
		// and only a value in the encrypted form is decrypted. Unlike readStringOrDecrypt, there
		// is no default.
		String value = getAttribute(root, name);
		if (value == null || value.trim().length() == 0)
			return "";
		if (!isEncryptedValue(value))
			return value;
		return decrypt(value);
	}

	public int getSnmpRetries()
	{
		return _retries;
	}

	public String getDiscoveryUser()
	{
		return _discoveryUser;
	}

	public int getMaxVbs()
	{
		return _maxVbs;
	}

	public int getSnmpTimeout()
	{
		return _timeout;
	}

	public boolean isMibCacheEnabled()
	{
		return _useMibCache;
	}

	public static void main(String[] args)
	{

	}

	/**
	 * Created lazily on the first decrypt and reused for every later one.
	 */
	static RijndaelCipher _cipher = null;

	private static void startCipher()
	{
		// Builds the cipher once from a 48-character key string computed in the loop; later calls
		// return at once.
		if (_cipher != null) return;
		String key = "";
		for (int i = 0; i < 48; i++)
		{
			long l = ((long) i) * i + 1231121818197L;
			l = l % 197;
			key += l % 2;
		}
		_cipher = new RijndaelCipher(key);
	}

	static String decrypt(String toDecrypt)
	{
		// The output buffer is 32 bytes, and trailing zero bytes are stripped, so shorter texts
		// come back without padding.
		byte[] dst = new byte[32];
		startCipher();

		byte[] data = com.fenbetix.snmp.HexCodec.getBytes(toDecrypt);
		_cipher.decryptBlock(data, dst);

		return com.fenbetix.util.StringUtil.removeTrailingNull(dst);
	}

	// an encrypted value is 32 space-separated hex bytes such as "0x1f"
	static boolean isEncryptedValue(String value)
	{
		// Splitting on spaces must give exactly 32 tokens of four characters each, all starting
		// with 0x. For example, "abc" or a list of 31 such bytes is treated as plain text.
		String[] tokens = com.fenbetix.util.DelimitedTextParser.parse(value, ' ', true);
		if (tokens.length != 32) return false;
		for (int i = 0; i < tokens.length; i++)
		{
			if (tokens[i].length() != 4 || !tokens[i].startsWith("0x"))
				return false;
		}
		return true;
	}

	/**
	 * Attribute name shared by the agentDefault reader and writer.
	 */
	public static final String KEY_EXPANSION_WITH_ENGINE_ID =
		"keyExpansionWithEngineID";

	/**
	 * save agent default
	 */
	public void saveAgentDefault(DefaultAgentProperties adp)
	{
		// Writes the defaults into agentDefault, creating it if missing, under the attribute names
		// getDefaultAgentProperties reads. The file is not written here, and the attributes are
		// not written in debugMode.
		Element root = _doc.getRootElement();
		Element ele = root.element("agentDefault");
		if (ObfuscationFlags.debugMode || ele == null)
		{
			ele = root.addElement("agentDefault");
		}
		if (!ObfuscationFlags.debugMode)
		{
			ele.addAttribute("port", adp.getPort() + "");

			addStringAttribute(ele, "readCommunity", adp.getReadCommunity());
			addStringAttribute(ele, "writeCommunity", adp.getWriteCommunity());

			ele.addAttribute("version", adp.getVersion() + "");
			ele.addAttribute("User", adp.getUser());
			ele.addAttribute("authAlgorithm", adp.getAuth());
			addStringAttribute(ele, "authPassword", adp.getAuthPwd());
			ele.addAttribute("privacyAlgorithm", adp.getPrivacy());
			addStringAttribute(ele, "privacyPassword", adp.getPrivacyPwd());
			ele.addAttribute("contextName", adp.getContextName());
			ele.addAttribute(KEY_EXPANSION_WITH_ENGINE_ID,
				String.valueOf(adp.getKeyExpansionWithEngineID()));
		}
	}

	/**
	 * get defaultagentproperties from root
	 */
	private void getDefaultAgentProperties(Element ele)
	{
		// Fills the shared DefaultAgentProperties singleton. A missing agentDefault element gives
		// port 161, empty communities, version value 1, MD5, DES and key expansion on. Port or
		// version attributes missing from a present element read as 0 through readInt. Failures
		// are logged and do not stop the load.
		try
		{
			_adp = DefaultAgentProperties.getInstance();
			if (ele != null)
				_adp.setDefaultProperties(
					readInt(ele, "port"),
					readDecryptedAttribute(ele, "readCommunity"),
					readDecryptedAttribute(ele, "writeCommunity"),

					readInt(ele, "version"),
					getAttribute(ele, "User"),
					getAttribute(ele, "authAlgorithm"),
					readDecryptedAttribute(ele, "authPassword"),
					getAttribute(ele, "privacyAlgorithm"),
					readDecryptedAttribute(ele, "privacyPassword"),
					getAttribute(ele, "contextName"),
					readBooleanOrDefault(ele, KEY_EXPANSION_WITH_ENGINE_ID, true)
				);
			else
				_adp.setDefaultProperties(161, "", "", 1, "",
					"MD5", "", "DES", "", "", true);
		}
		catch (Exception ex)
		{
			com.fenbetix.util.Logger2.error(ex);
		}
	}

	/**
	 * return the defaultagentproperties for global use
	 */
	public DefaultAgentProperties getDefaultAgentProperties()
	{
		return _adp;
	}

	private static String decode(String path)
		throws UnsupportedEncodingException
	{
		// Reverses encode. Null passes through, and URLDecoder turns '+' back into a space, so
		// my+file.mib becomes my file.mib.
		if (path == null)
			return null;
		return URLDecoder.decode(path, "UTF-8");
	}

	private static String encode(String path)
		throws UnsupportedEncodingException
	{
		// URL-encodes with UTF-8 so separators and spaces survive as attribute text. For example,
		// C:\mibs\a b.mib becomes C%3A%5Cmibs%5Ca+b.mib. Null passes through.
		if (path == null)
			return null;
		return URLEncoder.encode(path, "UTF-8");
	}
}
