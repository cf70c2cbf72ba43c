package com.fenbetix.util;

import com.fenbetix.snmp.Counter64;
import com.fenbetix.snmp.Gauge32;
import com.fenbetix.snmp.SnmpException;
import com.fenbetix.snmp.SnmpPdu;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.SnmpVariable;
import com.fenbetix.snmp.VarBind;

import java.awt.Container;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Application-wide helpers of the MIB browser: UI strings, icons, the application home, config,
 * log and temp directories, the default config files, the address combo and the recent scripts.
 */
public class MibBrowserUtil {

	// These flags stay false.
	public static boolean flag = false;
	public static boolean controlFlag = false;
	public static boolean altFlow = false;
	public static boolean flowGuard = false;

	public static final String CONNECT_ERROR_MSG = "Cannot connect to the SNMP agent";
	public static final String CONNECT_TIME_OUT_MSG = "SNMP request timed out";
	public static final String NO_DATA_AVAILABLE = "No data available from the SNMP agent";
	public static final String GETTING_DATA = "Getting data from the SNMP agent ...";

	/** The string bundle: resources/mibbrowser.properties on the class path. */
	private static final String BUNDLE_NAME = "resources.mibbrowser";
	/** The icons sit on the class path beside mibgen's. */
	private static final String IMAGE_DIR = "/resources/images/";
	/** Overrides the application home, which is otherwise the working directory. */
	private static final String HOME_PROPERTY = "mibbrowser.home";
	/** Overrides the config directory, which is otherwise under the user's own directory. */
	private static final String CONFIG_PROPERTY = "mibbrowser.config";
	/** The per-user directory under the user's home. */
	private static final String USER_DIR_NAME = ".mibbrowser";
	/** Shipped defaults written into a config directory that lacks them. */
	private static final String[] CONFIG_FILES = {"mibbrowser.xml", "agent.xml", "trapd.xml"};
	private static final String RECENT_SCRIPTS_FILE = "recentScripts.txt";
	private static final int MAX_RECENT_SCRIPTS = 5;
	/** ifSpeed stops at the Gauge32 maximum; faster interfaces give their speed in ifHighSpeed. */
	private static final String MAX_IF_SPEED = "4294967295";
	private static final String IF_HIGH_SPEED_OID = ".1.3.6.1.2.1.31.1.1.1.15";

	private static ResourceBundle _bundle;
	private static boolean _bundleLoaded = false;
	private static String _configDirectory;

	/**
	 * Loads the string bundle. A missing bundle is logged and every key then stands for itself.
	 */
	public static synchronized void loadResources() {
		// The flag is set before the load is tried, so a missing bundle is not looked up again on
		// every getString call.
		_bundleLoaded = true;
		try {
			_bundle = ResourceBundle.getBundle(BUNDLE_NAME);
		} catch (MissingResourceException e) {
			_bundle = null;
			Logger2.error("String bundle not found: " + BUNDLE_NAME);
		}
	}

	/**
	 * Returns the UI text for key, or the key itself when the bundle has none.
	 */
	public static String getString(String key) {
		return getString(key, key);
	}

	/**
	 * Returns the UI text for key, or defaultValue when the bundle has none.
	 */
	public static String getString(String key, String defaultValue) {
		ResourceBundle bundle;
		// The bundle is loaded under the class lock, and the lookup then uses the local copy
		// outside it.
		synchronized (MibBrowserUtil.class) {
			if (!_bundleLoaded) {
				loadResources();
			}
			bundle = _bundle;
		}
		if (bundle != null) {
			try {
				return bundle.getString(key);
			} catch (MissingResourceException e) {
			}
		}
		return defaultValue;
	}

	/**
	 * Returns the icon of that name from the images folder; a missing one is logged and gives an
	 * empty icon.
	 */
	public static ImageIcon getImage(String name) {
		// The leading '/' makes the path absolute on the class path, not relative to this package.
		URL url = MibBrowserUtil.class.getResource(IMAGE_DIR + name);
		if (url == null) {
			Logger2.error("Image not found: " + name);
			return new ImageIcon();
		}
		return new ImageIcon(url);
	}

	/**
	 * Shows msg (HTML allowed, e.g. "&lt;BR&gt;") as a centred label added to the container.
	 */
	public static void showErrorMessage(Container container, String msg) {
		// msg is inserted as HTML, so plain text containing '<' or '&' has to be escaped by the
		// caller.
		JLabel label = new JLabel("<html><center>" + msg + "</center></html>",
				SwingConstants.CENTER);
		container.add(label);
		container.validate();
		container.repaint();
	}

	/**
	 * Tells whether the part behind a browser.show* system property is shown: it is, unless the
	 * property is "no".
	 */
	public static boolean show(String key) {
		// An unset property counts as shown. "NO" in any case hides the part.
		return !"no".equalsIgnoreCase(System.getProperty(key));
	}

	/**
	 * The application home (mibs, scripts, data, docs, licence): the mibbrowser.home system
	 * property, else the working directory. Ends with a separator.
	 */
	public static String getAppHomeDirectory() {
		String dir = System.getProperty(HOME_PROPERTY);
		if (dir == null) {
			dir = System.getProperty("user.dir");
		}
		// A relative mibbrowser.home is resolved against the working directory.
		return withSeparator(new File(dir).getAbsolutePath());
	}

	/**
	 * The application home as a URI, without a trailing slash.
	 */
	public static URI getAppHomeURI() {
		// toURI ends a directory that exists with '/', and that slash is trimmed, e.g.
		// "file:/opt/mb/" becomes "file:/opt/mb".
		String uri = new File(getAppHomeDirectory()).toURI().toString();
		if (uri.endsWith("/")) {
			uri = uri.substring(0, uri.length() - 1);
		}
		return URI.create(uri);
	}

	/**
	 * Returns the directory name under the user's own directory (~/.mibbrowser), created if
	 * missing. "" gives that directory itself. Ends with a separator.
	 */
	public static String getSpecificDirectory(String name) {
		String dir = System.getProperty("user.home") + File.separator + USER_DIR_NAME;
		// name must be non-null. "" selects ~/.mibbrowser itself.
		if (name.length() > 0) {
			dir = dir + File.separator + name;
		}
		// mkdirs does nothing when the directory already exists.
		new File(dir).mkdirs();
		return withSeparator(dir);
	}

	/**
	 * The config directory: the mibbrowser.config system property, else ~/.mibbrowser/config.
	 * On first use it is created and any of mibbrowser.xml, agent.xml and trapd.xml it lacks is
	 * written from the shipped default. No trailing separator.
	 */
	public static synchronized String getConfigDirectory() {
		// The directory is fixed on the first call, so a later change of mibbrowser.config has no
		// effect.
		if (_configDirectory == null) {
			String dir = System.getProperty(CONFIG_PROPERTY);
			if (dir == null) {
				dir = getSpecificDirectory("config");
			}
			dir = new File(dir).getAbsolutePath();
			new File(dir).mkdirs();
			for (int i = 0; i < CONFIG_FILES.length; i++) {
				// false keeps files the user already has; only missing defaults are written.
				resetConfigFile(dir, CONFIG_FILES[i], false);
			}
			// The field is set only after the defaults are written, so callers never see the
			// directory before it has them.
			_configDirectory = dir;
		}
		return _configDirectory;
	}

	/**
	 * The log directory, ~/.mibbrowser/log. Ends with a separator, since callers append the file
	 * name directly.
	 */
	public static String getLogDirectory() {
		return getSpecificDirectory("log");
	}

	/**
	 * The temp directory, ~/.mibbrowser/temp, which MainFrame empties at start and exit. No
	 * trailing separator.
	 */
	public static String getTempDirectory() {
		String dir = getSpecificDirectory("temp");
		// Drops the trailing separator: ".../.mibbrowser/temp/" becomes ".../.mibbrowser/temp".
		return dir.substring(0, dir.length() - 1);
	}

	/**
	 * Writes the shipped default of the config file name (class path resources/name) into dir.
	 * An existing file is replaced only when overwrite is true. Failures are logged.
	 */
	public static void resetConfigFile(String dir, String name, boolean overwrite) {
		File file = new File(dir, name);
		if (!overwrite && file.exists()) {
			return;
		}
		InputStream in = ResourceLoader.getResourceAsStream(name);
		if (in == null) {
			Logger2.error("No default config file: " + name);
			return;
		}
		try {
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[4096];
				int n;
				// read returns -1 at the end of the stream, which ends the copy.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				// The output is closed inside the try, so a failed close is logged like a failed
				// write.
				out.close();
			}
			Logger2.info("Default config file written: " + file.getAbsolutePath());
		} catch (IOException e) {
			Logger2.error("Can't write config file: " + file.getAbsolutePath(), e);
		} finally {
			try {
				// The resource stream is closed whether or not the write succeeded.
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Adds agent to the combo unless an equal agent (same address and port) is there already.
	 * Returns the agent the combo holds.
	 */
	public static AgentProperties addToAddressCombo(JComboBox combo, AgentProperties agent) {
		for (int i = 0; i < combo.getItemCount(); i++) {
			Object item = combo.getItemAt(i);
			// The instance already in the combo is returned, so callers go on with that instance
			// rather than the new one.
			if (agent.equals(item)) {
				return (AgentProperties) item;
			}
		}
		combo.addItem(agent);
		return agent;
	}

	public static void addToAddressCombo(JComboBox combo, AgentProperties[] agents) {
		for (int i = 0; i < agents.length; i++) {
			addToAddressCombo(combo, agents[i]);
		}
	}

	/**
	 * Puts the script first in the recent scripts list kept in the config directory, which holds
	 * at most MAX_RECENT_SCRIPTS names.
	 */
	public static synchronized void addRecentScriptFile(String fileName) {
		List scripts = new ArrayList();
		// The new name goes first, and its older entry is skipped. With [a,b,c,d,e], adding c
		// gives [c,a,b,d,e]; adding f gives [f,a,b,c,d], dropping e.
		scripts.add(fileName);
		// getRecentScriptFiles takes the same class lock, which this thread already holds.
		String[] old = getRecentScriptFiles();
		for (int i = 0; i < old.length && scripts.size() < MAX_RECENT_SCRIPTS; i++) {
			if (!old[i].equals(fileName)) {
				scripts.add(old[i]);
			}
		}
		try {
			// FileWriter truncates, so the whole list is written again.
			PrintWriter out = new PrintWriter(new FileWriter(getRecentScriptsFile()));
			for (int i = 0; i < scripts.size(); i++) {
				out.println(scripts.get(i));
			}
			out.close();
		} catch (IOException e) {
			Logger2.error(e);
		}
	}

	/**
	 * Returns the recent scripts, newest first; empty when there are none.
	 */
	public static synchronized String[] getRecentScriptFiles() {
		List scripts = new ArrayList();
		File file = getRecentScriptsFile();
		if (file.exists()) {
			try {
				BufferedReader in = new BufferedReader(new FileReader(file));
				String line;
				while ((line = in.readLine()) != null) {
					// Blank lines are skipped and names are trimmed.
					if (line.trim().length() > 0) {
						scripts.add(line.trim());
					}
				}
				in.close();
			} catch (IOException e) {
				Logger2.error(e);
			}
		}
		return (String[]) scripts.toArray(new String[scripts.size()]);
	}

	/**
	 * Interfaces faster than 4.29 Gbps report the Gauge32 maximum in ifSpeed. For those rows the
	 * speed is read from ifHighSpeed (Mbps) of the same ifIndex and put into ifSpeed in bits per
	 * second. Rows the agent gives no ifHighSpeed for keep their value.
	 */
	public static void getIfHighSpeed(VarBind[] ifSpeed, VarBind[] ifIndex, SnmpSession2 session)
			throws IOException, SnmpException {
		if (ifSpeed == null || ifIndex == null) {
			return;
		}
		List rows = new ArrayList();
		List oids = new ArrayList();
		// ifSpeed[i] and ifIndex[i] must belong to the same interface; rows beyond the shorter
		// array are ignored.
		for (int i = 0; i < ifSpeed.length && i < ifIndex.length; i++) {
			SnmpVariable speed = ifSpeed[i].getValue();
			if (speed != null && MAX_IF_SPEED.equals(speed.toString())) {
				rows.add(Integer.valueOf(i));
				// For ifIndex 3 the OID is ".1.3.6.1.2.1.31.1.1.1.15.3".
				oids.add(IF_HIGH_SPEED_OID + "." + ifIndex[i].getValue().toString());
			}
		}
		if (oids.isEmpty()) {
			return;
		}
		// A single GET covers all rows; the j-th varbind of the answer is matched to rows.get(j),
		// so request order must be kept.
		SnmpPdu pdu = session.snmpGetRequest((String[]) oids.toArray(new String[oids.size()]));
		// On a missing answer or any error status, every row keeps its ifSpeed.
		if (pdu == null || pdu.getErrorStatus() != 0) {
			return;
		}
		VarBind[] vbs = pdu.getVarBinds();
		for (int j = 0; j < vbs.length && j < rows.size(); j++) {
			SnmpVariable value = vbs[j].getValue();
			// A value that is not a Gauge32 leaves that row unchanged.
			if (value instanceof Gauge32) {
				// Mbps becomes bits per second in long arithmetic: 10000 gives 10000000000, which
				// is too large for a Gauge32 and so is stored as a Counter64.
				long bps = ((Gauge32) value).getValue() * 1000000L;
				ifSpeed[((Integer) rows.get(j)).intValue()].setValue(new Counter64(bps));
			}
		}
	}

	private static File getRecentScriptsFile() {
		return new File(getConfigDirectory(), RECENT_SCRIPTS_FILE);
	}

	private static String withSeparator(String dir) {
		// Adds the separator only when it is missing, so "/a/" and "/a" both give "/a/".
		return dir.endsWith(File.separator) ? dir : dir + File.separator;
	}
}
