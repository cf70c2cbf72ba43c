/*
 * Keeps SNMP agent settings as elements of an XML document that ConfigFiles provides for a source,
 * which is a file name or an input stream. Every accessor fetches the document anew through
 * getXmlConfigObj, so the class holds no document of its own. Reads turn element attributes into
 * maps; writes add, remove or change elements, then call save and fire a ConfigChangeEvent. Saving
 * follows the delay setting: a negative delay skips saving, zero writes at once, and a positive
 * delay hands the work to one ConfigSaver thread. Reloading marks the source stale in ConfigFiles,
 * and a stream source is closed after the reload.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.XmlElement;
import com.fenbetix.util.config.XmlConfigDocument;
import com.fenbetix.util.config.ConfigFiles;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Agent configuration kept in an XML document read through ConfigFiles; every add, remove or
 * attribute change edits that document, saves it and fires a ConfigChangeEvent.
 */
public class XmlAgentConfig extends AgentConfig {
	/**
	 * Config source. getFileName and getInputStream recognise only a String or an InputStream
	 * here, but whatever is stored is passed to ConfigFiles as it stands.
	 */
	private Object _configFileObj;
	/**
	 * Below zero, save does nothing. At zero, it writes synchronously. Above zero, the value is
	 * handed to ConfigSaver as its delay.
	 */
	private long _delayTime;
	/**
	 * While this is non-null, the private save schedules no further delayed saver. It is
	 * transient, so it is not serialized.
	 */
	transient ConfigSaver _saveThread;

	/**
	 * The source stays null until reloadConfig(InputStream) sets one, so until then
	 * ConfigFiles.readFile receives null.
	 */
	public XmlAgentConfig() {
		this._delayTime = 0L;
	}

	public XmlAgentConfig(final Object configFileObj) throws IOException {
		this._delayTime = 0L;
		this._configFileObj = configFileObj;
	}

	/**
	 * Copies field references, so the tables and lists are shared with obj, not duplicated.
	 * _authTrapEnabled is set to false rather than copied from obj.
	 */
	public XmlAgentConfig(final XmlAgentConfig obj) throws IOException {
		this._delayTime = 0L;
		this._session = obj._session;
		this._root = obj._root;
		this._trapSinks = obj._trapSinks;
		this._userTable = obj._userTable;
		this._groupTable = obj._groupTable;
		this._viewTable = obj._viewTable;
		this._readCommunityViewTable = obj._readCommunityViewTable;
		this._writeCommunityViewTable = obj._writeCommunityViewTable;
		this._sessionTable = obj._sessionTable;
		this._engineID = obj._engineID;
		this._engineBoots = obj._engineBoots;
		this._maxPacketSize = obj._maxPacketSize;
		this._underCreationTimeWindow = obj._underCreationTimeWindow;
		this._informTimeout = obj._informTimeout;
		this._informRetries = obj._informRetries;
		this._useThreadPool = obj._useThreadPool;
		this._maxThreadCount = obj._maxThreadCount;
		this._authTrapEnabled = false;
		this._readCommunities = obj._readCommunities;
		this._writeCommunities = obj._writeCommunities;
		this._version = obj._version;
		this._port = obj._port;
		this._masterAgentPort = obj._masterAgentPort;
		this._remoteMasterAgentPort = obj._remoteMasterAgentPort;
		this._remoteMasterAgentIpAddress = obj._remoteMasterAgentIpAddress;
		this._sysObjectID = obj._sysObjectID;
		this._reloadConfigOID = obj._reloadConfigOID;
		this._agentIpAddress = obj._agentIpAddress;
		this._subagentIpAddresses = obj._subagentIpAddresses;
		this._managerIpAddresses = obj._managerIpAddresses;
		this._delayTime = obj._delayTime;
		this._configFileObj = obj._configFileObj;
	}

	public String getFileName() {
		// Returns the source only when it is a String name; a stream source gives null.
		if (this._configFileObj instanceof String) {
			return (String) this._configFileObj;
		}
		return null;
	}

	public InputStream getInputStream() {
		if (this._configFileObj instanceof InputStream) {
			return (InputStream) this._configFileObj;
		}
		return null;
	}

	/**
	 * Returns null when there is no document or reading it throws IOException, so callers cannot
	 * tell a missing attribute from a read failure.
	 */
	private String getAttributeValue(final String objName, final String propName) {
		try {
			final XmlConfigDocument xmlConfigObj = this.getXmlConfigObj();
			if (xmlConfigObj == null) {
				return null;
			}
			return xmlConfigObj.getAttributeValue(objName, propName);
		} catch (IOException e) {
			return null;
		}
	}

	private Map getAttributes(final String objName) {
		try {
			final XmlConfigDocument xmlConfigObj = this.getXmlConfigObj();
			if (xmlConfigObj == null) {
				return null;
			}
			return xmlConfigObj.getAttributes(objName);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * map works as both a filter and an output. Every element named elementName whose attributes
	 * equal all entries of map, except attrName, gets attrName set to value, and map[attrName] is
	 * then updated. Example: map {name=public, view=all} with attrName view and value none updates
	 * each element with name=public and leaves map as {name=public, view=none}. The result is true
	 * even when nothing matched; it is false only when there is no document or an IOException
	 * occurs.
	 */
	@Override
	protected boolean setAttributeValue(final String elementName, final Map map, final String attrName,
			final String value) {
		try {
			final XmlConfigDocument xmlConfigObj = this.getXmlConfigObj();
			if (xmlConfigObj == null) {
				return false;
			}
			final XmlElement[] elementsByName = xmlConfigObj.getElementsByName(elementName);
			final Set<Map.Entry> entrySet = map.entrySet();
			for (int i = 0; i < elementsByName.length; ++i) {
				final XmlElement mappingElement = elementsByName[i];
				final Map attributes = mappingElement.getAttributes();
				// Only elements whose other attributes all match the given map are updated
				boolean matches = true;
				final Iterator<Map.Entry> iterator = entrySet.iterator();
				while (iterator.hasNext()) {
					final Map.Entry entry = iterator.next();
					final Object key = entry.getKey();
					// attrName holds the old or the new value, so it must not take part in the
					// match.
					if (key.equals(attrName)) {
						continue;
					}
					final Object current = attributes.get(key);
					// A missing attribute counts as a mismatch, so the element is left alone.
					if (current == null || !current.equals(entry.getValue())) {
						matches = false;
						break;
					}
				}
				// The overload below saves once per matching element, so n matches cause n saves.
				if (matches && this.setAttributeValue(mappingElement, attrName, value)) {
					map.put(attrName, value);
				}
			}
			return true;
		} catch (IOException e) {
			Logger2.error("updateProps error", e);
			return false;
		}
	}

	/**
	 * Reads the old value before overwriting, so the event carries both old and new values. The
	 * change is fired before save here, while the add and remove methods save first.
	 */
	private boolean setAttributeValue(final XmlElement element, final String attrName, final String newValue) {
		try {
			final XmlConfigDocument xmlConfigObj = this.getXmlConfigObj();
			if (xmlConfigObj == null) {
				return false;
			}
			final String attributeValue = xmlConfigObj.getAttributeValue(element, attrName);
			xmlConfigObj.setAttributeValue(element, attrName, newValue);
			this.fireChange(new ConfigChangeEvent(element.getNodeName(), attrName, attributeValue, newValue));
			this.save();
			return true;
		} catch (IOException e) {
			Logger2.error(e);
			return false;
		}
	}

	@Override
	protected boolean doAddTrapSink(final Map props) {
		try {
			final XmlConfigDocument xmlConfigObj = this.getXmlConfigObj();
			if (xmlConfigObj == null) {
				return false;
			}
			String elementName = "trapSink";
			final String version = (String) props.get("version");
			// A trap sink without a version is stored as an SNMPv3 trap sink
			if (version == null || version.equals("3")) {
				elementName = "snmpV3TrapSink";
			}
			xmlConfigObj.addElement(elementName, props);
			this.save();
			this.fireChange(new ConfigChangeEvent(elementName, "Add trapSink", null, props));
			return true;
		} catch (IOException e) {
			Logger2.error(e);
			return false;
		}
	}

	@Override
	protected boolean doRemoveTrapSink(final String hostName, final int port, final int version) {
		try {
			final XmlConfigDocument xmlConfigObj = this.getXmlConfigObj();
			if (xmlConfigObj == null) {
				return false;
			}
			final HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("hostname", hostName);
			hashMap.put("port", "" + port);
			String elementName;
			if (version >= 3) {
				elementName = "snmpV3TrapSink";
			} else {
				hashMap.put("version", "" + version);
				elementName = "trapSink";
			}
			final boolean removeElement = xmlConfigObj.removeElement(elementName, hashMap);
			// Save and the event happen only when an element was removed; nothing matching gives
			// false without saving.
			if (removeElement) {
				this.save();
				this.fireChange(new ConfigChangeEvent(elementName, "Remove trapSink", null, hashMap));
				return true;
			}
			return false;
		} catch (Exception e) {
			Logger2.error(e);
			return false;
		}
	}

	@Override
	protected Map[] doGetTrapSinkProps() {
		// The fallback to trapd runs only on null, which means no document, a null lookup or an
		// IOException. An empty array is returned as it is.
		Map[] elementsAttributes = this.getElementsAttributes("trapSink");
		if (elementsAttributes == null) {
			elementsAttributes = this.getElementsAttributes("trapd");
		}
		return elementsAttributes;
	}

	@Override
	protected Map[] doGetSnmpV3TrapSinkProps() {
		Map[] elementsAttributes = this.getElementsAttributes("snmpV3TrapSink");
		if (elementsAttributes == null) {
			elementsAttributes = this.getElementsAttributes("snmpV3Trapd");
		}
		return elementsAttributes;
	}

	@Override
	public Map[] getViews() {
		return this.getElementsAttributes("view");
	}

	/**
	 * Returns every view element whose name equals name, while getGroupAttributes and
	 * getUserAttributes return only the first match.
	 */
	public Map[] getViewAttributes(final String name) {
		return this.getElementsAttributes("view", name);
	}

	@Override
	protected boolean doAddView(final Map viewProps) {
		try {
			final XmlConfigDocument xmlConfigObj = this.getXmlConfigObj();
			if (xmlConfigObj == null) {
				return false;
			}
			// Copying into a fresh map keeps later changes to viewProps out of the map given to
			// addElement and the event.
			final HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
			hashMap.putAll(viewProps);
			final String elementName = "view";
			xmlConfigObj.addElement(elementName, hashMap);
			this.save();
			this.fireChange(new ConfigChangeEvent(elementName, "Add View", null, hashMap));
			return true;
		} catch (Exception e) {
			Logger2.error(e);
			return false;
		}
	}

	@Override
	protected boolean doRemoveView(final String name) {
		try {
			final XmlConfigDocument xmlConfigObj = this.getXmlConfigObj();
			if (xmlConfigObj == null) {
				return false;
			}
			final HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("name", name);
			final boolean removeElement = xmlConfigObj.removeElement("view", hashMap);
			if (removeElement) {
				this.save();
				// The event is keyed by the view name, not by the element name used in doAddView.
				this.fireChange(new ConfigChangeEvent(name, "Remove view", null, hashMap));
				return true;
			}
			return false;
		} catch (Exception e) {
			Logger2.error(e);
			return false;
		}
	}

	@Override
	public Map[] getGroups() {
		return this.getElementsAttributes("group");
	}

	public Map getGroupAttributes(final String groupName) {
		return this.getElementAttributes("group", groupName);
	}

	@Override
	protected boolean doAddGroup(final Map props) {
		try {
			final XmlConfigDocument xmlConfigObj = this.getXmlConfigObj();
			if (xmlConfigObj == null) {
				return false;
			}
			final HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
			hashMap.putAll(props);
			final String elementName = "group";
			xmlConfigObj.addElement(elementName, hashMap);
			this.save();
			this.fireChange(new ConfigChangeEvent(elementName, "Add Group", null, hashMap));
			return true;
		} catch (Exception e) {
			Logger2.error(e);
			return false;
		}
	}

	@Override
	protected boolean doRemoveGroup(final String name) {
		try {
			final XmlConfigDocument xmlConfigObj = this.getXmlConfigObj();
			if (xmlConfigObj == null) {
				return false;
			}
			final HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("name", name);
			final boolean removeElement = xmlConfigObj.removeElement("group", hashMap);
			if (removeElement) {
				this.save();
				this.fireChange(new ConfigChangeEvent(name, "Remove Group", null, hashMap));
				return true;
			}
			return false;
		} catch (Exception e) {
			Logger2.error(e);
			return false;
		}
	}

	@Override
	public Map[] getCommunityViews() {
		return this.getElementsAttributes("communityView");
	}

	@Override
	public Map[] getUsers() {
		return this.getElementsAttributes("user");
	}

	public Map getUserAttributes(final String userName) {
		return this.getElementAttributes("user", userName);
	}

	/**
	 * Null signals no document, a null lookup or an IOException. No matching elements gives an
	 * empty array. Entry i is the attribute map of the i-th element in document order.
	 */
	private Map[] getElementsAttributes(final String elementName) {
		try {
			final XmlConfigDocument xmlConfigObj = this.getXmlConfigObj();
			if (xmlConfigObj == null) {
				return null;
			}
			final XmlElement[] elementsByName = xmlConfigObj.getElementsByName(elementName);
			if (elementsByName == null) {
				return null;
			}
			final int length = elementsByName.length;
			final Map[] array = new Map[length];
			for (int i = 0; i < length; ++i) {
				array[i] = elementsByName[i].getAttributes();
			}
			return array;
		} catch (IOException e) {
			Logger2.error(e);
			return null;
		}
	}

	private Map[] getElementsAttributes(final String elementName, final String name) {
		try {
			final XmlConfigDocument xmlConfigObj = this.getXmlConfigObj();
			if (xmlConfigObj == null) {
				return null;
			}
			final XmlElement[] elementsByName = xmlConfigObj.getElementsByName(elementName);
			if (elementsByName == null) {
				return null;
			}
			final ArrayList<XmlElement> list = new ArrayList<XmlElement>();
			for (int n = 0; n < elementsByName.length; ++n) {
				// An element with no name attribute makes this comparison throw
				// NullPointerException, which the IOException handler does not catch.
				if (((String) elementsByName[n].getAttributes().get("name")).equals(name)) {
					list.add(elementsByName[n]);
				}
			}
			final int size = list.size();
			final Map[] array = new Map[size];
			for (int i = 0; i < size; ++i) {
				array[i] = list.get(i).getAttributes();
			}
			return array;
		} catch (IOException e) {
			Logger2.error(e);
			return null;
		}
	}

	/**
	 * Returns the attributes of the first element with that name, or null when none matches.
	 */
	private Map getElementAttributes(final String elementName, final String name) {
		final XmlElement elementByName = this.getElementByName(elementName, name);
		if (elementByName == null) {
			return null;
		}
		return elementByName.getAttributes();
	}

	private XmlElement getElementByName(final String elementName, final String name) {
		try {
			final XmlConfigDocument xmlConfigObj = this.getXmlConfigObj();
			if (xmlConfigObj == null) {
				return null;
			}
			final XmlElement[] elementsByName = xmlConfigObj.getElementsByName(elementName);
			if (elementsByName == null) {
				return null;
			}
			// Stops at the first element whose name matches, so later duplicates are ignored.
			int n = 0;
			while (n < elementsByName.length) {
				if (((String) elementsByName[n].getAttributes().get("name")).equals(name)) {
					return elementsByName[n];
				}
				++n;
			}
			return null;
		} catch (IOException e) {
			Logger2.error(e);
			return null;
		}
	}

	@Override
	protected boolean doAddUser(final Map props) {
		// Same copy, add, save and fire steps as doAddView, with the user element name.
		try {
			final XmlConfigDocument xmlConfigObj = this.getXmlConfigObj();
			if (xmlConfigObj == null) {
				return false;
			}
			final HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
			hashMap.putAll(props);
			final String elementName = "user";
			xmlConfigObj.addElement(elementName, hashMap);
			this.save();
			this.fireChange(new ConfigChangeEvent(elementName, "Add User", null, hashMap));
			return true;
		} catch (Exception e) {
			Logger2.error(e);
			return false;
		}
	}

	@Override
	protected boolean doRemoveUser(final String name) {
		try {
			final XmlConfigDocument xmlConfigObj = this.getXmlConfigObj();
			if (xmlConfigObj == null) {
				return false;
			}
			final HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("name", name);
			final boolean removeElement = xmlConfigObj.removeElement("user", hashMap);
			if (removeElement) {
				this.save();
				this.fireChange(new ConfigChangeEvent(name, "Remove User", null, hashMap));
				return true;
			}
			return false;
		} catch (Exception e) {
			Logger2.error(e);
			return false;
		}
	}

	/**
	 * The new delay applies from the next save. A saver already scheduled keeps the delay it was
	 * given.
	 */
	public void setSaveDelayTime(final long delayTime) {
		this._delayTime = delayTime;
	}

	public long getSaveDelayTime() {
		return this._delayTime;
	}

	/**
	 * The document is fetched before the null check on os. A non-null os still goes through the
	 * delay rules, so with a positive delay this may only schedule a save, or do nothing if a
	 * saver is already pending.
	 */
	public synchronized void save(final OutputStream os) throws IOException {
		final XmlConfigDocument xmlConfigObj = this.getXmlConfigObj();
		if (os == null) {
			Logger2.warn("Save config file failed because output stream is null");
			return;
		}
		this.save(xmlConfigObj, os);
	}

	@Override
	protected synchronized void doSave() throws IOException {
		final XmlConfigDocument xmlConfigObj = this.getXmlConfigObj();
		if (xmlConfigObj == null) {
			return;
		}
		this.save(xmlConfigObj, null);
	}

	private void save(final XmlConfigDocument xmlObj, OutputStream outputStream) throws IOException {
		final long saveDelayTime = this.getSaveDelayTime();
		// A negative delay turns saving off entirely, including saves to an explicit stream.
		if (saveDelayTime < 0L) {
			return;
		}
		if (saveDelayTime == 0L) {
			// Asks a pending delayed saver to abort, so its write does not follow this immediate
			// one.
			if (this._saveThread != null) {
				this._saveThread.abort();
			}
			Logger2.info("Save config to file. No delay");
			if (outputStream == null) {
				// A null stream from the document means there is nowhere to write, so a warning is
				// logged and the save is skipped.
				outputStream = xmlObj.getOutputStream();
				if (outputStream == null) {
					Logger2.warn("Save config file failed because output stream is null");
					return;
				}
			}
			xmlObj.save(outputStream);
			return;
		}
		// With a saver already pending, this request gets no saver of its own; the pending saver
		// was given the document and stream when it was created.
		if (this._saveThread != null) {
			return;
		}
		(this._saveThread = new ConfigSaver(this, xmlObj, outputStream, saveDelayTime)).start();
	}

	public void reloadConfig(final InputStream inputStream) throws IOException {
		// A null stream leaves the current source unchanged and triggers no reload.
		if (inputStream == null) {
			return;
		}
		// Replacing the source means getFileName returns null from now on.
		this._configFileObj = inputStream;
		this.reloadConfig();
	}

	@Override
	protected void doReloadConfig() throws IOException {
		if (this._configFileObj == null) {
			Logger2.info("Config object is null");
			return;
		}
		if (this._configFileObj instanceof InputStream) {
			final InputStream inputStream = (InputStream) this._configFileObj;
			try {
				// available() can also return 0 for an open stream with no bytes ready yet, and
				// that case is treated as closed too.
				if (inputStream.available() == 0) {
					Logger2.info("Config's InputStream was already closed");
					return;
				}
			} catch (Exception ex) {
				Logger2.info("Can't reload config. InputStream is not valid.");
				return;
			}
		}
		// Only marks the source stale in ConfigFiles; no document is read here.
		ConfigFiles.setFileStale(this._configFileObj);
	}

	@Override
	protected void postReloadConfig() {
		super.postReloadConfig();
		// Only stream sources are closed. After this, a later reload on the same stream throws in
		// available() and is logged as not valid, so a new stream must come through
		// reloadConfig(InputStream).
		if (!(this._configFileObj instanceof InputStream)) {
			return;
		}
		final InputStream inputStream = (InputStream) this._configFileObj;
		try {
			inputStream.close();
		} catch (IOException e) {
			Logger2.error(e);
		}
	}

	@Override
	protected Map doGetPropertiesProps() {
		try {
			// Properties come from ConfigFiles for the source directly, not from an element lookup
			// in the document.
			return ConfigFiles.getProperties(this._configFileObj);
		} catch (Exception e) {
			Logger2.error("properties node not found", e);
			return null;
		}
	}

	@Override
	protected Map doGetTrapProxyProps() {
		final Map[] elementsAttributes = this.getElementsAttributes("trapProxy");
		// Only the first trapProxy element is used. No document, a failed read or no such element
		// all give null.
		if (elementsAttributes == null || elementsAttributes.length == 0) {
			return null;
		}
		return elementsAttributes[0];
	}

	@Override
	protected Map[] doGetProxyProps() {
		return this.getElementsAttributes("proxy");
	}

	@Override
	protected boolean doAddProxy(final ProxyEntry proxyEntry) {
		try {
			final XmlConfigDocument xmlConfigObj = this.getXmlConfigObj();
			if (xmlConfigObj == null) {
				return false;
			}
			// The entry's attribute map goes to addElement and into the event without a copy.
			final Map attributes = proxyEntry.getAttributes();
			final String elementName = "proxy";
			xmlConfigObj.addElement(elementName, attributes);
			this.save();
			this.fireChange(new ConfigChangeEvent(elementName, "Add Proxy", null, attributes));
			return true;
		} catch (Exception e) {
			Logger2.error(e);
			return false;
		}
	}

	@Override
	protected boolean doRemoveProxy(final ProxyEntry proxyEntry) {
		try {
			final XmlConfigDocument xmlConfigObj = this.getXmlConfigObj();
			if (xmlConfigObj == null) {
				return false;
			}
			final Map attributes = proxyEntry.getAttributes();
			// The match uses every attribute of the entry, so all of them must equal the stored
			// element's attributes.
			final boolean removeElement = xmlConfigObj.removeElement("proxy", attributes);
			if (removeElement) {
				this.save();
				this.fireChange(new ConfigChangeEvent("proxy", "Remove Proxy", null, attributes));
				return true;
			}
			return false;
		} catch (Exception e) {
			Logger2.error(e);
			return false;
		}
	}

	/**
	 * Every document access goes through here. An IOException from ConfigFiles.readFile is passed
	 * to callers, which catch it and return null or false.
	 */
	private XmlConfigDocument getXmlConfigObj() throws IOException {
		final XmlConfigDocument configXml = ConfigFiles.readFile(this._configFileObj);
		return configXml;
	}
}
