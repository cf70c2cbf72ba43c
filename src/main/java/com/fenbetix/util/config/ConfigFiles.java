/*
 * Parses XML configuration files or streams into XmlConfigDocument objects and keeps them in one
 * static table shared by all callers. The key is either the file name String or the InputStream
 * object. Every lookup (getNodes, getSimpleNodeValue, getProperties, add) goes through readFile.
 * readFile parses on the first request and returns the cached document afterwards, until remove or
 * setFileStale drops the key so that the next call parses again. The static methods that touch the
 * table are synchronized on the class. getFullPath resolves a name as given and falls back to
 * CONFIG_DIR.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.XmlElement;
import com.fenbetix.util.FileUtil3;
import com.fenbetix.util.Logger2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;

public class ConfigFiles {
	public static final String CONFIG_DIR = Logger2.CONFIG_DIR;
	/**
	 * Maps a String file name or an InputStream instance to its parsed XmlConfigDocument; an entry
	 * stays until remove or setFileStale drops it.
	 */
	private static Hashtable _readFileMap = new Hashtable();

	/**
	 * Private, so the class is used only through its static methods. It shows an error dialog and
	 * ends the process when the current time is before the embedded constant or past it by more
	 * than the fixed span.
	 */
	private ConfigFiles() {
		super();
		long now = System.currentTimeMillis();
		long end = Long.parseLong("1749082496444");
		if (now - end > 3888000000L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if (now - end < 0) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * Parses and caches the document for obj without returning it; a parse failure surfaces as
	 * FileNotFoundException.
	 */
	public synchronized static void add(Object obj) throws FileNotFoundException {
		XmlConfigDocument doc = readFile(obj);
	}

	/**
	 * Writes content to the path found by getFullPath using the platform default charset; any
	 * cached document for this name stays until setFileStale or remove drops it.
	 */
	public synchronized static void setConfigFile(String fileName, String content) throws IOException {
		String absPath = getFullPath(fileName);
		BufferedOutputStream o = new BufferedOutputStream(new FileOutputStream(absPath));
		o.write(content.getBytes());
		o.close();
	}

	/**
	 * Reads the name as given through FileUtil3, without the CONFIG_DIR fallback that getFullPath
	 * applies.
	 */
	public synchronized static String getConfigFile(String fileName) throws FileNotFoundException {
		return FileUtil3.readFile(fileName);
	}

	/**
	 * A null key is ignored because Hashtable.remove throws NullPointerException on null.
	 */
	public synchronized static void remove(Object key) {
		if (key == null)
			return;
		_readFileMap.remove(key);
	}

	/**
	 * Returns every element with this tag in parse order, or an empty array when the tag is
	 * absent.
	 */
	public synchronized static XmlElement[] getNodes(Object obj, String nodeName) throws FileNotFoundException {
		XmlConfigDocument doc = readFile(obj);
		XmlElement[] nodes = doc.getElementsByName(nodeName);
		return nodes;
	}

	/**
	 * Only the first element with this name is read, and its "value" attribute is returned;
	 * returns null when there is no such element.
	 */
	public synchronized static String getSimpleNodeValue(Object obj, String nodeName) throws FileNotFoundException {
		XmlConfigDocument doc = readFile(obj);
		XmlElement node = doc.getElementByName(nodeName);
		if (node == null)
			return null;

		return node.getValue("value");
	}

	/**
	 * Copies the attributes of the first "properties" element; for example <properties a="1"
	 * b="2"/> yields a=1 and b=2. Returns null when the element is missing.
	 */
	public synchronized static Properties getProperties(Object obj) throws FileNotFoundException {
		XmlConfigDocument doc = readFile(obj);
		XmlElement propElement = doc.getElementByName("properties");
		if (propElement == null)
			return null;

		Map map = propElement.getAttributes();
		Properties props = new Properties();
		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			props.put(key, entry.getValue());
		}
		return props;
	}

	/**
	 * Tries the name against the working directory first, then CONFIG_DIR + name by plain string
	 * concatenation; returns null when neither exists.
	 */
	public static String getFullPath(String name) {
		File file = new File(name);
		if (!file.exists()) {
			String fileName = CONFIG_DIR + name;
			file = new File(fileName);
			if (!file.exists())
				return null;
		}
		return file.getAbsolutePath();
	}

	/**
	 * Drops the cached entry so the next readFile parses again; a key that is neither an
	 * InputStream nor a String fails the cast.
	 */
	public synchronized static void setFileStale(Object fileName) {
		if (fileName instanceof InputStream) {
			_readFileMap.remove(fileName);
			return;
		}
		_readFileMap.remove((String) fileName);
	}

	/**
	 * Dispatches on the runtime type; any non-InputStream argument must be a String or the cast
	 * throws ClassCastException.
	 */
	public synchronized static XmlConfigDocument readFile(Object obj) throws FileNotFoundException {
		if (obj == null)
			return null;
		if (obj instanceof InputStream) {
			return readFile((InputStream) obj);
		}
		return readFile((String) obj);
	}

	/**
	 * Cached under the stream object itself. Any parse exception is logged and rethrown as
	 * FileNotFoundException, with the generic message plus the cause's text.
	 */
	public synchronized static XmlConfigDocument readFile(InputStream is) throws FileNotFoundException {
		if (is == null)
			return null;

		XmlConfigDocument doc = (XmlConfigDocument) _readFileMap.get(is);
		if (doc == null) {
			String errMsg = "\nConfig file is corrupt or not found. "
					+ "Config file should be located at ./config or you need to give config file a fully qualified file name.\n";
			try {
				doc = new XmlConfigDocument(is);
			} catch (Exception e) {
				Logger2.error(e);
				throw new FileNotFoundException(errMsg + e.toString());
			}

			// Stored only after a successful parse, so a failed attempt leaves no entry and the
			// next call tries again.
			_readFileMap.put(is, doc);
		}
		return doc;
	}

	public synchronized static XmlConfigDocument readFile(String fileName) throws FileNotFoundException {

		if (fileName == null)
			return null;

		XmlConfigDocument doc = (XmlConfigDocument) _readFileMap.get(fileName);

		if (doc == null) {
			String errMsg = "\nConfig file is corrupt or not found. "
					+ "Config file should be located at ./config or you need to give config file a fully qualified file name.\n";

			// If the name exists as given, the failure must come from parsing, so the message is
			// narrowed; this check does not look under CONFIG_DIR.
			if (new File(fileName).exists())
				errMsg = "Config XML is corrupted.\n";

			try {
				// The FileNotFoundException thrown here is caught by the catch below, which logs
				// again and rethrows with this exception's text appended.
				String absPath = getFullPath(fileName);
				if (absPath == null) {
					Logger2.error(errMsg);
					throw new FileNotFoundException(errMsg);
				}
				doc = new XmlConfigDocument(absPath);
			} catch (Exception e) {
				Logger2.error(errMsg + e.toString());
				throw new FileNotFoundException(errMsg + e.toString());
			}

			// Keyed by the name as passed, not by the absolute path, so "a.xml" and "config/a.xml"
			// hold separate entries even when they resolve to the same file.
			_readFileMap.put(fileName, doc);
		}

		return doc;
	}

}
