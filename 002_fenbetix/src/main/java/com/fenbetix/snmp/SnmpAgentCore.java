package com.fenbetix.snmp;

import com.fenbetix.adaptor.MBeanRegistry;
import com.fenbetix.protocol.TrapHandler;
import com.fenbetix.snmp.agent.agentx.GetPdu;
import com.fenbetix.snmp.agent.agentx.ResponsePdu;
import com.fenbetix.snmp.agent.agentx.SearchPdu;
import com.fenbetix.snmp.agent.agentx.SearchRange;
import com.fenbetix.util.BoolValue;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MutableInteger;
import com.fenbetix.util.ResultHolder;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.management.MBeanServer;

/**
 * The SNMP agent engine, used in the master agent role (AgentX subagents register with it
 * through RequestHandler) and in the subagent role (AgentXSubagentHandler answers the master's
 * requests with it). Object values are kept by instance OID (a scalar's value under its OID
 * plus ".0"), seeded from the "group.object" properties of the config; subtrees outside the
 * agent's values are answered by the config's proxy entries.
 */
public class SnmpAgentCore
{
	/** the config of the first agent created */
	static AgentConfig _defaultConfig;
	/** sysUpTime counts from the moment this class was loaded */
	static final long _startTime = System.currentTimeMillis();
	/** the open subagent sessions of this process */
	static Vector _subagentSessions = new Vector();

	protected AgentConfig _config;
	protected MibGroupNode _root;
	/** the MBeanServer of the agent's MBeans */
	protected MBeanServer _mbeanServer;
	boolean _useSnmpDataType;
	/** milliseconds to wait for a subagent when its Open PDU gives no timeout */
	int _defaultTimeout = 5000;
	/** instance Oid to SnmpVariable, in OID order */
	final SortedMap _values = Collections.synchronizedSortedMap(new TreeMap());
	/** subtrees registered by subagents (HandlerRegistration), in OID order */
	final Vector _registrations = new Vector();
	/** TrapHandlers told of subagent events */
	private final Vector _listeners = new Vector();
	/** index object Oid to the Vector of its values allocated by subagents */
	final Hashtable _allocatedIndexes = new Hashtable();
	/** index object Oid to the highest Integer value it ever had allocated */
	private final Hashtable _highestIndexes = new Hashtable();

	/**
	 * Creates the agent for root, the agent's OID tree, and reads config. The first agent's
	 * config becomes the default config.
	 */
	public SnmpAgentCore(AgentConfig config, MibGroupNode root) throws java.io.IOException
	{
		init(config, root);
	}

	/**
	 * Creates the agent of a generated Agent subclass without a config file, on the platform
	 * MBeanServer.
	 */
	public SnmpAgentCore() throws Exception
	{
		this(ManagementFactory.getPlatformMBeanServer());
	}

	/**
	 * Creates the agent of a generated Agent subclass without a config file.
	 */
	public SnmpAgentCore(MBeanServer server) throws Exception
	{
		this(server, new XmlAgentConfig());
	}

	/**
	 * Creates the agent of a generated Agent subclass on the platform MBeanServer.
	 */
	public SnmpAgentCore(String configFileName) throws Exception
	{
		this(ManagementFactory.getPlatformMBeanServer(), configFileName);
	}

	/**
	 * Creates the agent of a generated Agent subclass from the XML config file configFileName.
	 */
	public SnmpAgentCore(MBeanServer server, String configFileName) throws Exception
	{
		this(server, new XmlAgentConfig(configFileName));
	}

	/**
	 * As SnmpAgentCore(String), for an agent that is only an AgentX subagent (subagentOnly true)
	 * or also a master agent. Neither role opens a port here: startMasterAgent and connect do.
	 */
	public SnmpAgentCore(String configFileName, boolean subagentOnly) throws Exception
	{
		this(configFileName);
	}

	public SnmpAgentCore(MBeanServer server, String configFileName, boolean subagentOnly) throws Exception
	{
		this(server, configFileName);
	}

	/**
	 * Takes the OID tree from setOIDTree, reads config and registers the MBeans of the
	 * subclass with server.
	 */
	private SnmpAgentCore(MBeanServer server, AgentConfig config) throws Exception
	{
		_mbeanServer = server;
		MBeanRegistry.getInstance().setMBeanServer(server);
		setOIDTree();
		init(config, _root);
		registerMBeans();
	}

	private void init(AgentConfig config, MibGroupNode root) throws java.io.IOException
	{
		_config = config;
		_root = root;
		config._session = this;
		config._root = root;
		if (_defaultConfig == null)
			_defaultConfig = config;
		config.reloadConfig();
		loadValues();
	}

	/**
	 * Sets _root, the agent's OID tree. A generated Agent sets the tree of its MIB.
	 */
	protected void setOIDTree()
	{
	}

	/**
	 * Registers the MBeans that hold the agent's objects. A generated Agent registers those of
	 * its AgentMib.
	 */
	protected void registerMBeans() throws SnmpException
	{
	}

	/**
	 * True when the MBeans take and give SNMP values (SnmpVariable) instead of Java values.
	 */
	public void setUseSnmpDataType(boolean useSnmpDataType)
	{
		_useSnmpDataType = useSnmpDataType;
	}

	public static AgentConfig getDefaultConfig()
	{
		return _defaultConfig;
	}

	/**
	 * Hundredths of a second since the agent started.
	 */
	public static long getSysUpTime()
	{
		return (System.currentTimeMillis() - _startTime) / 10L;
	}

	public AgentConfig getConfig()
	{
		return _config;
	}

	/**
	 * Takes the values the config gives for agent objects.
	 */
	void loadValues()
	{
		synchronized (_values)
		{
			_values.clear();
			Iterator it = AgentConfig.valuesByOid(_config).entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry entry = (Map.Entry) it.next();
				Oid oid = (Oid) entry.getKey();
				MibNode node = (MibNode) AgentConfig.nodesByName(_config).get(AgentConfig.namesByOid(_config).get(oid));
				if (node != null && node.isScalarNode())
					oid = new Oid(oid, new Oid(".0"));
				_values.put(oid, entry.getValue());
			}
		}
	}

	/**
	 * Starts the trap proxy when the config has a trapProxy element with a port.
	 */
	public void start()
	{
		Map props = _config.getTrapProxyProps();
		if (props == null)
			return;
		int port = AgentConfig.getInt(props, "port", 0);
		if (port > 0)
			new TrapProxy(port, this, _config).start();
	}

	/**
	 * Listens for AgentX subagents on the config's masterAgentPort.
	 */
	public void startMasterAgent() throws Exception
	{
		AgentXSession server = new AgentXSession(java.lang.management.ManagementFactory.getPlatformMBeanServer(),
				_config.getMasterAgentPort(), new RequestHandlerFactory(this));
		server.startService();
	}

	/**
	 * Connects to the master agent at host:port as its subagent; the master's requests for the
	 * subtrees registered through the returned session are answered by this agent.
	 */
	public AgentXSession2 connect(String host, int port) throws java.io.IOException
	{
		AgentXSubagentSession session = new AgentXSubagentSession(host, port, new AgentXSubagentHandler(this, this), this);
		_subagentSessions.add(session);
		return session;
	}

	public void addListener(TrapHandler listener)
	{
		_listeners.add(listener);
	}

	public void removeListener(TrapHandler listener)
	{
		_listeners.remove(listener);
	}

	/**
	 * Tells the listeners of a subagent open, register, unregister or close.
	 */
	void fireEvent(SubagentEvent event)
	{
		Logger2.debug(event.toString());
		Object[] listeners = _listeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((TrapHandler) listeners[i]).handleMsg(this, event);
	}

	/**
	 * The node of the agent's tree that holds oid: a scalar or column node for an instance OID.
	 * Null when no node of the tree is a prefix of oid.
	 */
	MibGroupNode findNode(Oid oid)
	{
		if (_root == null)
			return null;
		MibGroupNode node = null;
		for (MibGroupNode n = _root.findChildNode(oid); n != null; n = n.findChildNode(oid))
			node = n;
		return node;
	}

	/**
	 * The values of index object name allocated by subagents.
	 */
	Vector getAllocatedIndexes(Oid name)
	{
		synchronized (_allocatedIndexes)
		{
			Vector v = (Vector) _allocatedIndexes.get(name);
			if (v == null)
			{
				v = new Vector();
				_allocatedIndexes.put(name, v);
			}
			return v;
		}
	}

	/**
	 * An integer value of index object name that was never allocated before.
	 */
	int nextNewIndex(Oid name)
	{
		synchronized (_allocatedIndexes)
		{
			Integer highest = (Integer) _highestIndexes.get(name);
			int next = highest == null ? 1 : highest.intValue() + 1;
			Vector values = getAllocatedIndexes(name);
			for (int i = 0; i < values.size(); i++)
			{
				Object v = values.get(i);
				if (v instanceof IntegerValue && ((IntegerValue) v).getValue() >= next)
					next = ((IntegerValue) v).getValue() + 1;
			}
			_highestIndexes.put(name, new Integer(next));
			return next;
		}
	}

	/**
	 * The registration that serves oid: the longest registered subtree holding it, the lowest
	 * priority value among equals. Null when oid lies in no registered subtree.
	 */
	HandlerRegistration findRegistration(Oid oid)
	{
		HandlerRegistration best = null;
		synchronized (_registrations)
		{
			for (int i = 0; i < _registrations.size(); i++)
			{
				HandlerRegistration reg = (HandlerRegistration) _registrations.get(i);
				if (!oid.startsWith(reg.subtree))
					continue;
				if (best == null || reg.subtree.getLength() > best.subtree.getLength()
						|| (reg.subtree.getLength() == best.subtree.getLength() && reg.priority < best.priority))
					best = reg;
			}
		}
		return best;
	}

	/**
	 * Asks the subagent of reg for oid (GET) or for what follows oid inside reg's subtree
	 * (GETNEXT). The answer's varbind, or null when the subagent gave none, an error or
	 * endOfMibView.
	 */
	VarBind forward(HandlerRegistration reg, int command, Oid oid)
	{
		GetPdu request = command == -95 ? new SearchPdu(6) : new GetPdu();
		boolean below = oid.compareTo(reg.subtree) < 0;
		request.addSearchRange(new SearchRange(below ? reg.subtree : oid), below, new SearchRange(new Oid()));
		try
		{
			ResponsePdu response = reg.handler.sendRequest(request);
			if (response == null || !response.isSuccessful() || response.getVarBindList().size() == 0)
				return null;
			VarBind vb = (VarBind) response.getVarBindList().get(0);
			if (vb.getValue() == null || vb.getValue().getType() == SnmpVariable.END_OF_MIB_VIEW)
				return null;
			if (command == -95 && !vb.getName().startsWith(reg.subtree))
				return null;
			return vb;
		}
		catch (java.io.IOException e)
		{
			Logger2.error(e);
			return null;
		}
	}

	/**
	 * Accepts or rejects a request before any lookup. A PDU with no community (one rebuilt from
	 * an AgentX request) passes the community check; a SET needs a write community, other
	 * requests a read or write community. A source address outside managerIpAddresses is
	 * rejected.
	 */
	SnmpError checkPdu(SnmpPdu pdu, Object address)
	{
		if (address instanceof InetAddress && _config._managerIpAddresses != null
				&& !_config._managerIpAddresses.isAllowed((InetAddress) address))
		{
			Logger2.debug("Request from " + address + " is not allowed");
			return SnmpError.REJECT_PACKET;
		}
		String community = pdu.getCommunity();
		if (community == null || pdu.getVersion() == 3)
			return SnmpError.NO_ERROR;
		if (contains(_config._writeCommunities, community))
			return SnmpError.NO_ERROR;
		if (pdu.getCommand() != -93 && contains(_config._readCommunities, community))
			return SnmpError.NO_ERROR;
		Logger2.debug("Wrong community: " + community);
		return SnmpError.REJECT_PACKET;
	}

	private static boolean contains(String[] list, String s)
	{
		for (int i = 0; list != null && i < list.length; i++)
		{
			if (s.equals(list[i]))
				return true;
		}
		return false;
	}

	/**
	 * Answers one varbind of a GET (-96) or GETNEXT (-95) and adds the answer to vbl; a GETNEXT
	 * also renames vb to the OID found. out gets the tree node of the answer. Returns 0, or
	 * an error status (also set in e, with index + 1 as error index) when a version 0 (SNMPv1)
	 * request finds nothing; later versions answer noSuchObject, noSuchInstance or endOfMibView
	 * instead.
	 */
	int processRequest(int index, ResultHolder out, int command, int version, SnmpPdu pdu, Object address,
			VarBind vb, VarBindList vbl, SnmpError e)
	{
		Oid oid = vb.getName();
		Vector proxies = _config.getProxyEntries();
		if (command == -95)
		{
			Oid next = null;
			SnmpVariable value = null;
			synchronized (_values)
			{
				Iterator it = _values.tailMap(oid).entrySet().iterator();
				while (it.hasNext())
				{
					Map.Entry entry = (Map.Entry) it.next();
					if (oid.compareTo(entry.getKey()) < 0 && isReadable(findNode((Oid) entry.getKey())))
					{
						next = (Oid) entry.getKey();
						value = (SnmpVariable) entry.getValue();
						break;
					}
				}
			}
			if (proxies != null && proxies.size() > 0)
			{
				Oid proxyOid = new Oid(oid);
				Object proxyValue = SubtreeResolver.getNextVarValue(proxies, proxyOid, next, new BoolValue());
				if (proxyValue != null)
				{
					next = proxyOid;
					value = (SnmpVariable) proxyValue;
				}
			}
			Object[] registrations = _registrations.toArray();
			for (int i = 0; i < registrations.length; i++)
			{
				HandlerRegistration reg = (HandlerRegistration) registrations[i];
				if (next != null && reg.subtree.compareTo(next) >= 0)
					break;
				if (oid.compareTo(reg.subtree) >= 0 && !oid.startsWith(reg.subtree) || reg != findRegistration(reg.subtree))
					continue;
				VarBind answer = forward(reg, command, oid);
				if (answer != null && (next == null || answer.getName().compareTo(next) < 0))
				{
					next = answer.getName();
					value = answer.getValue();
				}
			}
			if (next == null)
				return notFound(index, version, vb, vbl, e, new EndOfMibView());
			vb.setName(next);
			out.setValue(findNode(next));
			vbl.add(new VarBind(next, value));
			return 0;
		}
		if (command != -96)
		{
			e.errorStatus = 5; // genErr
			e.errorIndex = index + 1;
			return e.errorStatus;
		}
		HandlerRegistration reg = findRegistration(oid);
		if (reg != null)
		{
			VarBind answer = forward(reg, command, oid);
			if (answer == null)
			{
				e.errorStatus = 5; // genErr
				e.errorIndex = index + 1;
				return e.errorStatus;
			}
			vbl.add(answer);
			return 0;
		}
		MibGroupNode node = findNode(oid);
		out.setValue(node);
		SnmpVariable value = isReadable(node) ? (SnmpVariable) _values.get(oid) : null;
		BoolValue noSuchObject = new BoolValue();
		if (value == null && proxies != null && proxies.size() > 0)
			value = (SnmpVariable) SubtreeResolver.getVarValue(proxies, oid, noSuchObject);
		if (value != null)
		{
			vbl.add(new VarBind(oid, value));
			return 0;
		}
		if (node == null || noSuchObject.getValue())
			return notFound(index, version, vb, vbl, e, new NoSuchObject());
		return notFound(index, version, vb, vbl, e, new NoSuchInstance());
	}

	private static boolean isReadable(MibGroupNode node)
	{
		return node == null || node.getAccess() >= MibNode.ACCESS_READ_ONLY;
	}

	private static int notFound(int index, int version, VarBind vb, VarBindList vbl, SnmpError e,
			SnmpVariable exception)
	{
		if (version == 0)
		{
			e.errorStatus = 2; // noSuchName
			e.errorIndex = index + 1;
			return e.errorStatus;
		}
		vbl.add(new VarBind(vb.getName(), exception));
		return 0;
	}

	/**
	 * Sets the varbinds of a SET, all or none: each must name a writable object of the agent's
	 * tree with a value of its syntax, or lie under a proxy entry. The set varbinds are added to
	 * vbl. Returns 0, or an error status (also set in e with the 1-based index of the varbind).
	 * Setting the reloadConfigOID of the config reloads the config.
	 */
	int processVarBinds(SnmpPdu pdu, Object address, VarBind[] varBinds, VarBindList vbl, SnmpError e)
	{
		boolean v1 = pdu.getVersion() == 0;
		Vector proxies = _config.getProxyEntries();
		Vector local = new Vector();
		for (int i = 0; i < varBinds.length; i++)
		{
			VarBind vb = varBinds[i];
			MibGroupNode node = findNode(vb.getName());
			if (node == null && proxies != null && proxies.size() > 0)
				continue;
			int status = 0;
			if (node == null || node.getAccess() < MibNode.ACCESS_READ_WRITE)
				status = v1 ? 2 : 17; // noSuchName, notWritable
			else if (!RowStatusValidator.isValidSyntax(node, vb))
				status = v1 ? 3 : 7; // badValue, wrongType
			if (status != 0)
			{
				e.errorStatus = status;
				e.errorIndex = i + 1;
				return status;
			}
			local.add(vb);
		}
		if (local.size() < varBinds.length)
		{
			VarBind[] proxied = new VarBind[varBinds.length - local.size()];
			int[] positions = new int[proxied.length];
			for (int i = 0, j = 0; i < varBinds.length; i++)
			{
				if (!local.contains(varBinds[i]))
				{
					positions[j] = i;
					proxied[j++] = varBinds[i];
				}
			}
			MutableInteger errorIndex = new MutableInteger();
			int status = SubtreeResolver.processVarBinds(proxies, proxied, errorIndex);
			if (status != 0)
			{
				e.errorStatus = status;
				int k = errorIndex.getValue() - 1;
				e.errorIndex = k >= 0 && k < positions.length ? positions[k] + 1 : 0;
				return status;
			}
		}
		boolean reload = false;
		for (int i = 0; i < local.size(); i++)
		{
			VarBind vb = (VarBind) local.get(i);
			_values.put(vb.getName(), vb.getValue());
			if (_config._reloadConfigOID != null && vb.getName().startsWith(_config._reloadConfigOID))
				reload = true;
		}
		for (int i = 0; i < varBinds.length; i++)
			vbl.add(varBinds[i]);
		if (reload)
		{
			try
			{
				_config.reloadConfig();
				loadValues();
			}
			catch (Exception ex)
			{
				Logger2.error(ex);
			}
		}
		return 0;
	}

	/**
	 * Sends the trap to the config's trap sinks of version 1.
	 */
	public void sendV1Trap(V1Trap trap, AgentConfig config)
	{
		Vector sinks = config.getTrapSinks();
		for (int i = 0; i < sinks.size(); i++)
		{
			Map sink = (Map) sinks.get(i);
			if (!"1".equals(sink.get("version")))
				continue;
			try
			{
				TrapSender.sendTrap(trap, (String) sink.get("hostname"), AgentConfig.getInt(sink, "port", 162),
						(String) sink.get("community"));
			}
			catch (Exception e)
			{
				Logger2.error(e);
			}
		}
	}

	/**
	 * Sends the trap to the config's trap sinks of version 2 (with their community) and 3 (as
	 * their user; such a sink has no version attribute or version 3).
	 */
	public void sendV2Trap(V2Trap trap, AgentConfig config)
	{
		Vector sinks = config.getTrapSinks();
		for (int i = 0; i < sinks.size(); i++)
		{
			Map sink = (Map) sinks.get(i);
			String version = (String) sink.get("version");
			if ("1".equals(version))
				continue;
			String host = (String) sink.get("hostname");
			int port = AgentConfig.getInt(sink, "port", 162);
			try
			{
				if ("2".equals(version))
				{
					TrapSender.sendTrap(host, port, trap, false, (String) sink.get("community"));
					continue;
				}
				String engineID = (String) sink.get("engineID");
				TrapSender.addV3Params((String) sink.get("userName"), (String) sink.get("authProtocol"),
						(String) sink.get("authPassword"), AgentConfig.getInt(sink, "privProtocol", 0),
						(String) sink.get("privPassword"),
						engineID == null ? null : com.fenbetix.util.StringUtil.toBytes(engineID), host, port);
				TrapSender.sendTrap(host, port, trap, true, null);
			}
			catch (Exception e)
			{
				Logger2.error(e);
			}
		}
	}
}
