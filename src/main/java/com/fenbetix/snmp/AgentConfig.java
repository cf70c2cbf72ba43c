package com.fenbetix.snmp;

import com.fenbetix.util.BrowserNode;
import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * Configuration of an SNMP agent. Subclasses keep the configuration somewhere (XmlAgentConfig:
 * an XML file) and implement the do* hooks; this class turns the "properties" element into the
 * agent settings and the trap sink, view, group, community view, user and proxy elements into
 * tables. Properties named "group.object" (MIB names, any case) give the initial values of
 * agent objects.
 */
public abstract class AgentConfig extends ChangeNotifier
{
	/** the agent this configuration belongs to */
	transient SnmpAgentCore _session;
	/** the agent's OID tree, which property values are matched against */
	transient MibGroupNode _root;
	/** trap sink attribute maps (hostname, port, version, community) */
	Vector _trapSinks = new Vector();
	/** user name to user attribute map */
	Hashtable _userTable = new Hashtable();
	/** group name to VacmAccessEntry */
	Hashtable _groupTable = new Hashtable();
	/** view name to View */
	Hashtable _viewTable = new Hashtable();
	/** community to the name of the view it may read */
	Hashtable _readCommunityViewTable = new Hashtable();
	/** community to the name of the view it may write */
	Hashtable _writeCommunityViewTable = new Hashtable();
	/** proxy entries, in subtree order */
	Vector _sessionTable = new Vector();
	String _engineID;
	int _engineBoots;
	int _maxPacketSize = 8192;
	/** milliseconds a row may stay under creation (notReady) */
	long _underCreationTimeWindow = 86400000L;
	/** milliseconds */
	int _informTimeout = 5000;
	int _informRetries = 1;
	boolean _useThreadPool;
	int _maxThreadCount = 10;
	boolean _authTrapEnabled;
	String[] _readCommunities = { "public" };
	String[] _writeCommunities = { "private" };
	/** highest SNMP version served: 1, 2 (v2c) or 3 */
	int _version = 2;
	int _port = 161;
	/** port of the AgentX master agent; 0 for none */
	int _masterAgentPort;
	int _remoteMasterAgentPort = 705;
	String _remoteMasterAgentIpAddress;
	Oid _sysObjectID;
	/** setting this object reloads the configuration */
	Oid _reloadConfigOID;
	String _agentIpAddress;
	IpAddressFilter _subagentIpAddresses;
	IpAddressFilter _managerIpAddresses;

	/** Oid of an agent object to its value given in the properties */
	transient Hashtable _valuesByOid = new Hashtable();
	/** Oid of an agent object to the property name that gave its value */
	transient Hashtable _namesByOid = new Hashtable();
	/** property name to the agent object it names */
	transient Hashtable _nodesByName = new Hashtable();

	static Map valuesByOid(AgentConfig config)
	{
		return config._valuesByOid;
	}

	static Map namesByOid(AgentConfig config)
	{
		return config._namesByOid;
	}

	static Map nodesByName(AgentConfig config)
	{
		return config._nodesByName;
	}

	protected abstract boolean doAddTrapSink(Map props);

	protected abstract boolean doRemoveTrapSink(String hostName, int port, int version);

	protected abstract Map[] doGetTrapSinkProps();

	protected abstract Map[] doGetSnmpV3TrapSinkProps();

	public abstract Map[] getViews();

	protected abstract boolean doAddView(Map viewProps);

	protected abstract boolean doRemoveView(String name);

	public abstract Map[] getGroups();

	protected abstract boolean doAddGroup(Map props);

	protected abstract boolean doRemoveGroup(String name);

	public abstract Map[] getCommunityViews();

	public abstract Map[] getUsers();

	protected abstract boolean doAddUser(Map props);

	protected abstract boolean doRemoveUser(String name);

	protected abstract void doSave() throws IOException;

	protected abstract void doReloadConfig() throws IOException;

	protected abstract Map doGetPropertiesProps();

	protected abstract Map doGetTrapProxyProps();

	protected abstract Map[] doGetProxyProps();

	protected abstract boolean doAddProxy(ProxyEntry proxyEntry);

	protected abstract boolean doRemoveProxy(ProxyEntry proxyEntry);

	/**
	 * Sets attrName to value on the elements named elementName whose other attributes equal
	 * those of map.
	 */
	protected abstract boolean setAttributeValue(String elementName, Map map, String attrName, String value);

	/**
	 * Hands the event to the listeners added with addPropertyChangeListener.
	 */
	protected void fireChange(ConfigChangeEvent event)
	{
		// When there is no changeSupport the event is dropped.
		if (changeSupport != null)
			changeSupport.fireEvent(event);
	}

	public void save() throws IOException
	{
		doSave();
	}

	/**
	 * Reads the configuration again: settings, tables and the values of agent objects.
	 */
	public synchronized void reloadConfig() throws IOException
	{
		// The do* getters must see the newly read configuration, so doReloadConfig comes first.
		// postReloadConfig runs last and reads the properties again for the object values.
		doReloadConfig();
		loadProperties();
		loadTables();
		postReloadConfig();
	}

	/**
	 * Matches the "group.object" properties against the agent's OID tree, so that
	 * valuesByOid holds the configured values. Nothing is matched before the tree is set.
	 */
	protected void postReloadConfig()
	{
		// The maps are cleared even when no tree or properties are present, so values from an
		// earlier load never remain.
		_valuesByOid.clear();
		_namesByOid.clear();
		_nodesByName.clear();
		Map props = doGetPropertiesProps();
		if (_root == null || props == null)
			return;
		BrowserNode.traverse(_root, new PropertyNodeHandler(this, props));
	}

	/**
	 * The agent settings of the properties element. A value that is not a number is logged and
	 * the setting keeps its value.
	 */
	void loadProperties()
	{
		Map props = doGetPropertiesProps();
		if (props == null)
			return;
		_version = getInt(props, "version", _version);
		_port = getInt(props, "port", _port);
		_masterAgentPort = getInt(props, "masterAgentPort", _masterAgentPort);
		_remoteMasterAgentPort = getInt(props, "remoteMasterAgentPort", _remoteMasterAgentPort);
		_maxPacketSize = getInt(props, "maxPacketSize", _maxPacketSize);
		// This is parsed as an int, so a value above Integer.MAX_VALUE (2,147,483,647 ms, about
		// 24.8 days) does not parse and the old window stays.
		_underCreationTimeWindow = getInt(props, "underCreationTimeWindow", (int) _underCreationTimeWindow);
		_informTimeout = getInt(props, "informTimeout", _informTimeout);
		_informRetries = getInt(props, "informRetries", _informRetries);
		_maxThreadCount = getInt(props, "maxThreadCount", _maxThreadCount);
		_engineBoots = getInt(props, "engineBoots", _engineBoots);
		_useThreadPool = getBoolean(props, "useThreadPool", _useThreadPool);
		_authTrapEnabled = getBoolean(props, "authTrapEnabled", _authTrapEnabled);
		String s = (String) props.get("readCommunity");
		// A given value replaces the whole default list, e.g. "public, ro" gives {"public", "ro"}.
		if (s != null)
			_readCommunities = split(s);
		s = (String) props.get("writeCommunity");
		if (s != null)
			_writeCommunities = split(s);
		s = (String) props.get("engineID");
		if (s != null)
			_engineID = s;
		s = (String) props.get("remoteMasterAgentIpAddress");
		if (s != null)
			_remoteMasterAgentIpAddress = s;
		s = (String) props.get("agentIpAddress");
		if (s != null)
			_agentIpAddress = s;
		s = (String) props.get("sysObjectID");
		if (s != null)
			_sysObjectID = new Oid(s);
		s = (String) props.get("reloadConfigOID");
		if (s != null)
			_reloadConfigOID = new Oid(s);
		s = (String) props.get("subagentIpAddresses");
		if (s != null)
			_subagentIpAddresses = new IpAddressFilter(s);
		s = (String) props.get("managerIpAddresses");
		if (s != null)
			_managerIpAddresses = new IpAddressFilter(s);
	}

	/**
	 * Builds the trap sink, view, group, community view, user and proxy tables.
	 */
	void loadTables()
	{
		// Each table is built in a local and then assigned once, so the old table is replaced
		// rather than changed in place.
		Vector sinks = new Vector();
		addAll(sinks, doGetTrapSinkProps());
		// Sinks from doGetTrapSinkProps come before the SNMPv3 sinks.
		addAll(sinks, doGetSnmpV3TrapSinkProps());
		_trapSinks = sinks;

		Hashtable views = new Hashtable();
		Map[] maps = getViews();
		for (int i = 0; maps != null && i < maps.length; i++)
		{
			String name = (String) maps[i].get("name");
			// Entries with the same name add their items to one View, in the order given.
			View view = (View) views.get(name);
			if (view == null)
			{
				view = new View(name);
				views.put(name, view);
			}
			// Any type other than "excluded" (in any case), including a missing type, makes the
			// item included.
			view.addItem(!"excluded".equalsIgnoreCase((String) maps[i].get("type")),
					(String) maps[i].get("subtree"), (String) maps[i].get("mask"));
		}
		_viewTable = views;

		Hashtable groups = new Hashtable();
		maps = getGroups();
		for (int i = 0; maps != null && i < maps.length; i++)
		{
			VacmAccessEntry entry = new VacmAccessEntry(maps[i]);
			// A later entry with the same group name replaces an earlier one.
			groups.put(entry.getGroupName(), entry);
		}
		_groupTable = groups;

		Hashtable read = new Hashtable();
		Hashtable write = new Hashtable();
		maps = getCommunityViews();
		for (int i = 0; maps != null && i < maps.length; i++)
		{
			String community = (String) maps[i].get("community");
			if (community == null)
				continue;
			// A community may have a read view, a write view or both. A map without a community is
			// skipped.
			if (maps[i].get("readView") != null)
				read.put(community, maps[i].get("readView"));
			if (maps[i].get("writeView") != null)
				write.put(community, maps[i].get("writeView"));
		}
		_readCommunityViewTable = read;
		_writeCommunityViewTable = write;

		Hashtable users = new Hashtable();
		maps = getUsers();
		for (int i = 0; maps != null && i < maps.length; i++)
		{
			// A user map without a name is left out.
			if (maps[i].get("name") != null)
				users.put(maps[i].get("name"), maps[i]);
		}
		_userTable = users;

		Vector proxies = new Vector();
		maps = doGetProxyProps();
		for (int i = 0; maps != null && i < maps.length; i++)
		{
			try
			{
				proxies.add(toProxyEntry(maps[i]));
			}
			catch (Exception e)
			{
				// A bad entry is logged and skipped, and the other proxies still load.
				Logger2.error("Bad proxy entry " + maps[i], e);
			}
		}
		java.util.Collections.sort(proxies);
		_sessionTable = proxies;
	}

	static ProxyEntry toProxyEntry(Map m)
	{
		// The defaults are port 161 and timeout 5000. isIncluded is true unless it is "false" in
		// any case.
		return new ProxyEntry((String) m.get("ipAddress"), getInt(m, "port", 161), (String) m.get("subTree"),
				getInt(m, "timeout", 5000), (String) m.get("readCommunity"), (String) m.get("writeCommunity"),
				!"false".equalsIgnoreCase((String) m.get("isIncluded")), (String) m.get("version"),
				(String) m.get("userName"), (String) m.get("auth"), (String) m.get("authPassword"),
				(String) m.get("priv"), (String) m.get("privPassword"), (String) m.get("contextName"));
	}

	private static void addAll(Vector v, Map[] maps)
	{
		for (int i = 0; maps != null && i < maps.length; i++)
			v.add(maps[i]);
	}

	static int getInt(Map props, String name, int defaultValue)
	{
		Object v = props.get(name);
		if (v == null)
			return defaultValue;
		try
		{
			// Trimming lets " 161 " parse. Forms like "0x10" or "1e3" are not accepted and keep
			// the default.
			return Integer.parseInt(v.toString().trim());
		}
		catch (NumberFormatException e)
		{
			Logger2.warn("Bad number for " + name + ": " + v);
			return defaultValue;
		}
	}

	static boolean getBoolean(Map props, String name, boolean defaultValue)
	{
		Object v = props.get(name);
		// Any value other than "true" in any case, e.g. "yes" or "1", gives false, not the
		// default.
		return v == null ? defaultValue : "true".equalsIgnoreCase(v.toString().trim());
	}

	/**
	 * A comma-separated list, entries trimmed.
	 */
	static String[] split(String s)
	{
		// String.split drops trailing empty strings, so "a,b," gives two entries, but "a,,b" keeps
		// an empty middle entry.
		String[] parts = s.split(",");
		for (int i = 0; i < parts.length; i++)
			parts[i] = parts[i].trim();
		return parts;
	}

	/**
	 * The trapProxy element: the port on which traps are received and sent on to the trap
	 * sinks, or null.
	 */
	public Map getTrapProxyProps()
	{
		return doGetTrapProxyProps();
	}

	public Vector getTrapSinks()
	{
		// This returns the live Vector. loadTables puts a new one in its place rather than
		// changing it.
		return _trapSinks;
	}

	public Vector getProxyEntries()
	{
		return _sessionTable;
	}

	public int getPort()
	{
		return _port;
	}

	public int getMasterAgentPort()
	{
		return _masterAgentPort;
	}

	public long getUnderCreationTimeWindow()
	{
		return _underCreationTimeWindow;
	}
}
