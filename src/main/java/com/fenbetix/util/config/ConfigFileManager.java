package com.fenbetix.util.config;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.XmlElement;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.StandardEmitterMBean;

/**
 * MBean over the config file cache {@link ConfigFiles}. When a config file changes, its cached
 * document is dropped and a notification whose type is the file's key goes to the listeners added
 * for that key. The static methods reach the MBean registered in a given MBean server.
 */
public class ConfigFileManager extends StandardEmitterMBean implements ConfigManager {
	public static final String OBJECT_NAME_STR = "fenbeTix:name=ConfigFileManager";
	/**
	 * Stays null if building the name throws.
	 */
	public static ObjectName OBJECT_NAME = null;
	static {
		try {
			OBJECT_NAME = new ObjectName(OBJECT_NAME_STR);
		} catch (Exception ex) {
		}
	}

	/**
	 * These type names must match the ConfigManager parameter types for server.invoke to find the
	 * operation.
	 */
	private static final String[] ADD_SIGNATURE = { String.class.getName(), NotificationListener.class.getName() };
	private static final String[] KEY_SIGNATURE = { String.class.getName() };
	private static final String[] NODES_SIGNATURE = { String.class.getName(), String.class.getName() };

	/**
	 * Listeners per key. A listener that adds itself again for the same key (as a simulator does
	 * on every reload) is kept once, so it gets one notification per change.
	 */
	private Hashtable _listeners = new Hashtable();
	private long _sequenceNumber = 0;

	public ConfigFileManager() {
		// Exposes the ConfigManager interface; the broadcaster keeps the listeners and sends the
		// notifications.
		super(ConfigManager.class, new NotificationBroadcasterSupport());
	}

	/**
	 * Reads the file into the cache and adds the listener for it. Returns false, after logging,
	 * when the file cannot be read or the MBean is not registered.
	 */
	public static boolean add(MBeanServer server, String key, NotificationListener listener) {
		try {
			server.invoke(OBJECT_NAME, "add", new Object[] { key, listener }, ADD_SIGNATURE);
			return true;
		} catch (Exception e) {
			Logger2.error(e);
			return false;
		}
	}

	/**
	 * Returns the elements with the given tag, or an empty array when the file cannot be read.
	 */
	public static XmlElement[] getNodes(MBeanServer server, String key, String nodeName) {
		try {
			return (XmlElement[]) server.invoke(OBJECT_NAME, "getNodes", new Object[] { key, nodeName },
					NODES_SIGNATURE);
		} catch (Exception e) {
			Logger2.error(e);
			return new XmlElement[0];
		}
	}

	public static void configFileChanged(MBeanServer server, String key) {
		try {
			server.invoke(OBJECT_NAME, "configFileChanged", new Object[] { key }, KEY_SIGNATURE);
		} catch (Exception e) {
			Logger2.error(e);
		}
	}

	@Override
	public void configFileChanged(String key) {
		// The cached document is dropped before notifying, so listeners that read again get the
		// new content.
		ConfigFiles.setFileStale(key);
		long sequenceNumber;
		// Numbers are unique and increasing even when several threads report changes.
		synchronized (this) {
			sequenceNumber = ++_sequenceNumber;
		}
		Logger2.info("Config file changed: " + key);
		// The notification type is the key, which is what KeyFilter matches.
		sendNotification(new Notification(key, OBJECT_NAME, sequenceNumber, System.currentTimeMillis(),
				"Config file changed: " + key));
	}

	/**
	 * Writes the file and notifies its listeners.
	 */
	@Override
	public void setConfigFile(String fileName, String content) throws IOException {
		// The file is written before the change is reported.
		ConfigFiles.setConfigFile(fileName, content);
		configFileChanged(fileName);
	}

	@Override
	public String getConfigFile(String fileName) throws FileNotFoundException {
		return ConfigFiles.getConfigFile(fileName);
	}

	@Override
	public void add(String key, NotificationListener listener) throws FileNotFoundException {
		// If the file cannot be read, this throws and the listener is not added.
		ConfigFiles.add(key);
		synchronized (_listeners) {
			ArrayList listeners = (ArrayList) _listeners.get(key);
			if (listeners == null) {
				listeners = new ArrayList();
				_listeners.put(key, listeners);
			}
			// contains uses equals, so a listener that equals one already kept also counts as
			// present.
			if (listeners.contains(listener))
				return;
			listeners.add(listener);
		}
		// Each listener is registered with its own filter, so it hears only its key.
		addNotificationListener(listener, new KeyFilter(key), null);
	}

	@Override
	public String getSimpleNodeValue(String key, String simpleNodeName) throws FileNotFoundException {
		return ConfigFiles.getSimpleNodeValue(key, simpleNodeName);
	}

	@Override
	public XmlElement[] getNodes(String key, String nodeName) throws FileNotFoundException {
		return ConfigFiles.getNodes(key, nodeName);
	}

	@Override
	public Properties getProperties(String key) throws FileNotFoundException {
		return ConfigFiles.getProperties(key);
	}

	@Override
	public void setFileStale(String key) throws FileNotFoundException {
		ConfigFiles.setFileStale(key);
	}

	/**
	 * Passes only the notifications of one config file.
	 */
	private static class KeyFilter implements NotificationFilter {
		private static final long serialVersionUID = 1L;
		private String _key;

		KeyFilter(String key) {
			_key = key;
		}

		@Override
		public boolean isNotificationEnabled(Notification notification) {
			// Matches the key exactly, case included.
			return _key.equals(notification.getType());
		}
	}
}
