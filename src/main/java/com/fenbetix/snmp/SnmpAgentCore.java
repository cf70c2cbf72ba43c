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
import com.fenbetix.util.SnmpValueConverter;
import com.fenbetix.util.SnmpValueFormatter;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.management.Attribute;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.ReflectionException;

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
	/**
	 * Defaults to false, so setMBeanValue converts INTEGER and string values to Java types unless
	 * this is set.
	 */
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
		this(server, configFileName, false);
	}

	/**
	 * As SnmpAgentCore(String), for an agent that is only an AgentX subagent (subagentOnly true)
	 * or also a master agent. A subagent only opens no SNMP port (connect links it to its master);
	 * the AgentX port of a master agent is opened by startMasterAgent.
	 */
	public SnmpAgentCore(String configFileName, boolean subagentOnly) throws Exception
	{
		this(ManagementFactory.getPlatformMBeanServer(), configFileName, subagentOnly);
	}

	public SnmpAgentCore(MBeanServer server, String configFileName, boolean subagentOnly) throws Exception
	{
		this(server, new XmlAgentConfig(configFileName));
		if (!subagentOnly)
			start();
	}

	/**
	 * Takes the OID tree from setOIDTree, reads config and registers the MBeans of the
	 * subclass with server.
	 */
	private SnmpAgentCore(MBeanServer server, AgentConfig config) throws Exception
	{
		// The order matters. The server must be known before the registry and the subclass hooks
		// use it. setOIDTree must set _root before init hands it to the config. MBeans are
		// registered only after the config is read. Without a setOIDTree override _root stays
		// null, and findNode then always returns null.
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
		// Only the first agent created sets the default config; later agents never replace it.
		if (_defaultConfig == null)
			_defaultConfig = config;
		config.reloadConfig();
		// Runs after reloadConfig because it reads the reloaded config's value, name and node
		// maps.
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
		// Integer division truncates, e.g. 12345 ms gives 1234.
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
		// The map's own lock is held across clear and refill, so a GETNEXT iterating under the
		// same lock never sees a half-loaded map.
		synchronized (_values)
		{
			_values.clear();
			Iterator it = AgentConfig.valuesByOid(_config).entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry entry = (Map.Entry) it.next();
				Oid oid = (Oid) entry.getKey();
				MibNode node = (MibNode) AgentConfig.nodesByName(_config).get(AgentConfig.namesByOid(_config).get(oid));
				// For example, a config value for scalar 1.3.6.1.2.1.1.5 is stored under
				// 1.3.6.1.2.1.1.5.0. Columns, and OIDs with no known node, keep the OID as given.
				if (node != null && node.isScalarNode())
					oid = new Oid(oid, new Oid(".0"));
				_values.put(oid, entry.getValue());
			}
		}
	}

	/**
	 * Answers SNMP requests on the config's port (and agentIpAddress) through an
	 * SnmpAdaptorServer registered with the agent's MBeanServer, and starts the trap proxy when
	 * the config has a trapProxy element with a port. The constructors with a config file call
	 * it, except for an agent that is only a subagent.
	 */
	public void start() throws Exception
	{
		int snmpPort = _config.getPort();
		com.fenbetix.adaptor.SnmpAdaptorServer adaptor = new com.fenbetix.adaptor.SnmpAdaptorServer(_mbeanServer,
				snmpPort, new SnmpRequestHandler(this));
		if (_config._agentIpAddress != null)
			adaptor.setIpAddress(InetAddress.getByName(_config._agentIpAddress));
		// The adaptor is registered with the MBeanServer before its service starts.
		MBeanRegistry.getInstance().registerMBean(adaptor, new ObjectName(
				com.fenbetix.adaptor.AdaptorServer.getObjectName(com.fenbetix.adaptor.AdaptorServer.SNMP, snmpPort)));
		adaptor.startService();
		Map props = _config.getTrapProxyProps();
		if (props == null)
			return;
		int port = AgentConfig.getInt(props, "port", 0);
		// A missing or non-positive port leaves the trap proxy off, even when the trapProxy
		// element exists.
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
		// The session list is static, so it holds the sessions of every agent in the process.
		_subagentSessions.add(session);
		return session;
	}

	public void addListener(TrapHandler listener)
	{
		_listeners.add(listener);
	}

	/**
	 * Tells the listeners of a subagent open, register, unregister or close.
	 */
	void fireEvent(SubagentEvent event)
	{
		Logger2.debug(event.toString());
		// The loop runs over a snapshot, so listeners added during dispatch do not disturb it. A
		// listener that throws stops the later ones.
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
		// The walk descends while a child holds oid, so the deepest such node wins.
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
			// next is the larger of the highest value ever handed out plus one and the highest
			// allocated integer plus one. For example, highest 3 and allocated {2, 7} give 8. It
			// is stored, so a value is never handed out twice even after release. The nested
			// getAllocatedIndexes takes the same monitor again, which Java allows.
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
				// For example, subtrees 1.3.6.1.4.1 and 1.3.6.1.4.1.9 both hold 1.3.6.1.4.1.9.1,
				// and the longer one wins. Because the priority test is strict, the first
				// registered stays on a full tie.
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
		// An oid that sorts before the subtree starts the search at the subtree root, included.
		// Otherwise the search starts at oid, excluded.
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
			// A GETNEXT answer outside reg's subtree is dropped, so the other sources in
			// processRequest can answer instead.
			if (command == -95 && !vb.getName().startsWith(reg.subtree))
				return null;
			return vb;
		}
		catch (java.io.IOException e)
		{
			// A subagent that cannot be reached counts as giving no answer.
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
		// Only InetAddress sources are filtered; any other address type skips this check. A null
		// managerIpAddresses list allows every source.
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
		// -93 is SET. A read community passes every other command, but a SET needs a write
		// community.
		if (pdu.getCommand() != -93 && contains(_config._readCommunities, community))
			return SnmpError.NO_ERROR;
		Logger2.debug("Wrong community: " + community);
		return SnmpError.REJECT_PACKET;
	}

	private static boolean contains(String[] list, String s)
	{
		// A null list matches nothing. s is never null here, because checkPdu returns earlier for
		// a PDU without a community.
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
		// GETNEXT takes the smallest OID after oid from four sources in turn: config values, MBean
		// instances, proxies and subagent registrations.
		if (command == -95)
		{
			Oid next = null;
			SnmpVariable value = null;
			synchronized (_values)
			{
				// tailMap includes oid itself, hence the strict comparison. Entries on unreadable
				// nodes are skipped; entries outside the tree count as readable.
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
			for (Oid from = oid; _root != null && _mbeanServer != null;)
			{
				Oid candidate = nextMBeanInstance(_root, from);
				// The walk stops once MBean instances pass the map's candidate, since none of them
				// can come first.
				if (candidate == null || next != null && candidate.compareTo(next) > 0)
					break;
				SnmpVariable v = getMBeanValue(_mbeanServer, findNode(candidate), candidate, pdu);
				if (v != null)
				{
					next = candidate;
					value = v;
				}
				// If the MBean gives nothing for the very OID the map found, the map's value
				// stands and the walk ends.
				if (v != null || candidate.equals(next))
					break;
				from = candidate;
			}
			if (proxies != null && proxies.size() > 0)
			{
				// The search works on a copy of oid because the proxy's result is read back from
				// it as the found OID; vb is renamed only at the end.
				Oid proxyOid = new Oid(oid);
				Object proxyValue = SubtreeResolver.getNextVarValue(proxies, proxyOid, next, new BoolValue());
				if (proxyValue != null)
				{
					next = proxyOid;
					value = (SnmpVariable) proxyValue;
				}
			}
			// Registrations are in OID order. A subtree that starts at or after next holds only
			// OIDs at or after next, so the scan can stop there.
			Object[] registrations = _registrations.toArray();
			for (int i = 0; i < registrations.length; i++)
			{
				HandlerRegistration reg = (HandlerRegistration) registrations[i];
				if (next != null && reg.subtree.compareTo(next) >= 0)
					break;
				// This skips subtrees lying wholly before oid. It also skips registrations that
				// another one shadows for their own root, so only the serving registration is
				// asked.
				if (oid.compareTo(reg.subtree) >= 0 && !oid.startsWith(reg.subtree) || reg != findRegistration(reg.subtree))
					continue;
				VarBind answer = forward(reg, command, oid);
				// Only a strictly smaller OID replaces the current candidate.
				if (answer != null && (next == null || answer.getName().compareTo(next) < 0))
				{
					next = answer.getName();
					value = answer.getValue();
				}
			}
			if (next == null)
				return notFound(index, version, vb, vbl, e, new EndOfMibView());
			// The varbind is renamed so the caller sees the OID found.
			vb.setName(next);
			out.setValue(findNode(next));
			vbl.add(new VarBind(next, value));
			return 0;
		}
		// Only GET and GETNEXT are answered here; any other command gives genErr.
		if (command != -96)
		{
			e.errorStatus = 5; // genErr
			e.errorIndex = index + 1;
			return e.errorStatus;
		}
		// For GET, a subagent registration takes precedence over the local tree, values and
		// proxies.
		HandlerRegistration reg = findRegistration(oid);
		if (reg != null)
		{
			VarBind answer = forward(reg, command, oid);
			// A registered subtree without an answer gives genErr, not noSuchObject.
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
		SnmpVariable value = null;
		if (isReadable(node))
		{
			value = getMBeanValue(_mbeanServer, node, oid, pdu);
			// The MBean value wins; the config or SET values are the fallback.
			if (value == null)
				value = (SnmpVariable) _values.get(oid);
		}
		BoolValue noSuchObject = new BoolValue();
		if (value == null && proxies != null && proxies.size() > 0)
			value = (SnmpVariable) SubtreeResolver.getVarValue(proxies, oid, noSuchObject);
		if (value != null)
		{
			vbl.add(new VarBind(oid, value));
			return 0;
		}
		// No node, or a proxy that reports noSuchObject, gives noSuchObject. A known node without
		// the instance gives noSuchInstance.
		if (node == null || noSuchObject.getValue())
			return notFound(index, version, vb, vbl, e, new NoSuchObject());
		return notFound(index, version, vb, vbl, e, new NoSuchInstance());
	}

	private static boolean isReadable(MibGroupNode node)
	{
		// A null node counts as readable, so values and proxies outside the tree are served.
		return node == null || node.getAccess() >= MibNode.ACCESS_READ_ONLY;
	}

	/**
	 * The row of table column node that instance oid names, or null.
	 */
	private static AbstractTableRow getRow(MibGroupNode node, Oid oid)
	{
		Oid column = (Oid) node.getName();
		EntryKey table = node.getSnmpTable();
		// An oid equal to the column itself names no row.
		if (table == null || !oid.startsWith(column) || oid.getLength() == column.getLength())
			return null;
		return table.getOID(oid.suboid(column.getLength()));
	}

	/**
	 * The object name of the MBean that serves node: a table column's is that of its table node.
	 */
	private static String getObjectName(MibGroupNode node)
	{
		MibGroupNode table = node.isTableColumnNode() ? MibNode.findTableNode(node) : null;
		return table != null ? table.getObjectName() : node.getObjectName();
	}

	/**
	 * The value of instance oid (a scalar's OID plus ".0", or a column's OID plus a row index)
	 * from the MBean named by node's object name (a column's: its table's): the attribute named
	 * after the node when the object name has noPdu=true, else get&lt;Name&gt;(pdu); a column's
	 * getter also takes the row first. A Java value becomes the SNMP value of the node's syntax. Null when node has no
	 * MBean, oid names no instance of it, or the call fails.
	 */
	static SnmpVariable getMBeanValue(MBeanServer server, MibGroupNode node, Oid oid, SnmpPdu pdu)
	{
		if (server == null || node == null || getObjectName(node) == null)
			return null;
		try
		{
			ObjectName name = new ObjectName(getObjectName(node));
			// Only the exact key property value "true" selects attribute access.
			boolean noPdu = "true".equals(name.getKeyProperty("noPdu"));
			String attribute = node.getMibNodeName();
			String rowClass = AbstractTableRow.class.getName();
			String pduClass = SnmpPdu.class.getName();
			Object value;
			if (node.isTableColumnNode())
			{
				AbstractTableRow row = getRow(node, oid);
				if (row == null)
					return null;
				value = noPdu ? server.invoke(name, "get" + attribute, new Object[] { row }, new String[] { rowClass })
						: server.invoke(name, "get" + attribute, new Object[] { row, pdu }, new String[] { rowClass, pduClass });
			}
			else
			{
				// A scalar serves only its .0 instance. For example, the OID plus .1 gives null.
				if (!node.isScalarNode() || !oid.equals(new Oid((Oid) node.getName(), new Oid(".0"))))
					return null;
				value = noPdu ? server.getAttribute(name, attribute)
						: server.invoke(name, "get" + attribute, new Object[] { pdu }, new String[] { pduClass });
			}
			if (value == null || value instanceof SnmpVariable)
				return (SnmpVariable) value;
			// Values are converted through their toString form, using the node's syntax type.
			return SnmpValueConverter.toSnmpObject((byte) node.getRealSyntaxType(), value.toString());
		}
		catch (Exception e)
		{
			// Any failure, including a missing MBean or getter, reads as no value.
			Logger2.error(e);
			return null;
		}
	}

	/**
	 * The first instance after from, in OID order, of the readable objects below node that have
	 * an MBean: scalars and the rows of column tables. Null when there is none.
	 */
	static Oid nextMBeanInstance(MibGroupNode node, Oid from)
	{
		Oid best = null;
		Oid name = (Oid) node.getName();
		if (getObjectName(node) != null && node.getAccess() >= MibNode.ACCESS_READ_ONLY)
		{
			if (node.isScalarNode())
			{
				Oid instance = new Oid(name, new Oid(".0"));
				// The instance must lie strictly after from.
				if (instance.compareTo(from) > 0)
					best = instance;
			}
			else if (node.isTableColumnNode() && node.getSnmpTable() != null
					&& (from.startsWith(name) || from.compareTo(name) < 0))
			{
				// This branch runs only when from lies in the column or before it. From inside,
				// the search starts after from's suffix; from before, it starts from an empty
				// suffix.
				AbstractTableRow row = node.getSnmpTable().getNextOID(
						from.startsWith(name) ? from.suboid(name.getLength()) : new Oid());
				if (row != null)
					best = new Oid(name, EntryKey.toOid(row.getIndexSuffix()));
			}
		}
		// The minimum over this node and all its descendants is kept; children that are not
		// MibGroupNodes are skipped.
		for (com.fenbetix.util.BrowserNode c = node.getFirstChild(); c != null; c = c.getNextSibling())
		{
			Oid n = c instanceof MibGroupNode ? nextMBeanInstance((MibGroupNode) c, from) : null;
			if (n != null && (best == null || n.compareTo(best) < 0))
				best = n;
		}
		return best;
	}

	/**
	 * Hands value, the new value of instance oid, to the MBean of node: with preSet its check
	 * preSet&lt;Name&gt;Value(value, pdu) (an MBean without one accepts), else
	 * set&lt;Name&gt;Value(value, pdu), or for noPdu=true object names the attribute (a column:
	 * set&lt;Name&gt;(row, value)). Without
	 * useSnmpDataType, INTEGER values go as Integer and strings as String. Returns 0, an error
	 * status (that of an SnmpStatusException thrown, else genErr), or -1 when node has no MBean
	 * or oid names no instance of it.
	 */
	static int setMBeanValue(MBeanServer server, boolean useSnmpDataType, MibGroupNode node, Oid oid,
			SnmpVariable snmpValue, SnmpPdu pdu, boolean preSet)
	{
		if (server == null || node == null || getObjectName(node) == null)
			return -1;
		AbstractTableRow row = null;
		// A column OID with no existing row gives -1. For any other node, row stays null.
		if (node.isTableColumnNode() && (row = getRow(node, oid)) == null)
			return -1;
		if (row == null && (!node.isScalarNode() || !oid.equals(new Oid((Oid) node.getName(), new Oid(".0")))))
			return -1;
		int type = node.getRealSyntaxType();
		Object value = snmpValue;
		try
		{
			// Conversion happens only for syntax types that have an entry in JAVA_OBJECT. The
			// IntegerValue cast relies on processVarBinds having checked the syntax, and a failed
			// cast still ends as genErr. ISO-8859-1 maps each byte to one char from 0 to 255, so
			// the bytes survive unchanged.
			if (!useSnmpDataType && type >= 0 && type < SnmpValueFormatter.JAVA_OBJECT.length)
			{
				if ("int".equals(SnmpValueFormatter.JAVA_OBJECT[type]))
					value = new Integer(((IntegerValue) value).getValue());
				else if ("String".equals(SnmpValueFormatter.JAVA_OBJECT[type]))
					value = value instanceof HexCodec ? new String(((HexCodec) value).getValue(), "ISO-8859-1") : value.toString();
			}
			ObjectName name = new ObjectName(getObjectName(node));
			String attribute = node.getMibNodeName();
			String rowClass = AbstractTableRow.class.getName();
			Object[] args = row == null ? new Object[] { value, pdu } : new Object[] { row, value, pdu };
			String[] signature = row == null ? new String[] { Object.class.getName(), SnmpPdu.class.getName() }
					: new String[] { rowClass, Object.class.getName(), SnmpPdu.class.getName() };
			// preSet only checks the value; the set calls below run only when preSet is false. A
			// noPdu column setter takes its value type from the syntax type table.
			if (preSet)
			{
				try
				{
					// Only a missing check is ignored. An MBeanException or any other failure
					// still reaches the catches below.
					server.invoke(name, "preSet" + attribute + "Value", args, signature);
				}
				catch (ReflectionException e)
				{
					// the MBean has no check for this object
				}
			}
			else if (!"true".equals(name.getKeyProperty("noPdu")))
				server.invoke(name, "set" + attribute + "Value", args, signature);
			else if (row == null)
				server.setAttribute(name, new Attribute(attribute, value));
			else
				server.invoke(name, "set" + attribute, new Object[] { row, value }, new String[] { rowClass,
						(useSnmpDataType ? SnmpValueFormatter.JAVA_OBJECT_FULL_NAME_SNMP : SnmpValueFormatter.JAVA_OBJECT_FULL_NAME)[type] });
			return 0;
		}
		catch (MBeanException e)
		{
			Logger2.error(e);
			// An SnmpStatusException thrown by the MBean keeps its status; anything else becomes
			// genErr.
			return e.getTargetException() instanceof SnmpStatusException
					? ((SnmpStatusException) e.getTargetException()).getErrorStatus() : 5;
		}
		catch (Exception e)
		{
			Logger2.error(e);
			return 5;
		}
	}

	private static int notFound(int index, int version, VarBind vb, VarBindList vbl, SnmpError e,
			SnmpVariable exception)
	{
		// SNMPv1 has no exception values, so a miss is noSuchName with a 1-based index.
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
	 * tree with a value of its syntax, or lie under a proxy entry. In a table whose rows an
	 * EntryKey holds and that has a RowStatus column, the cells of a row that does not exist yet
	 * must create it (validateTableVarBind): the row is made by the table (newEntryInstance) and
	 * added under the index the varbinds name before its cells are set. The set varbinds are
	 * added to vbl. Returns 0, or an error status (also set in e with the 1-based index of the
	 * varbind). Setting the reloadConfigOID of the config reloads the config.
	 */
	int processVarBinds(SnmpPdu pdu, Object address, VarBind[] varBinds, VarBindList vbl, SnmpError e)
	{
		boolean v1 = pdu.getVersion() == 0;
		Vector proxies = _config.getProxyEntries();
		Vector local = new Vector();
		// the varbinds of rows to create, the tables they lie in, the varbinds by cell, the cells
		// of rows to destroy
		ArrayList rows = new ArrayList();
		ArrayList destroyed = new ArrayList();
		ArrayList residentRows = new ArrayList();
		Hashtable grouped = new Hashtable();
		for (int i = 0; i < varBinds.length; i++)
		{
			VarBind vb = varBinds[i];
			MibGroupNode node = findNode(vb.getName());
			// Varbinds outside the tree go to the proxies when any are configured. Without
			// proxies, they fail below as not writable.
			if (node == null && proxies != null && proxies.size() > 0)
				continue;
			MibGroupNode table = node != null && node.isTableColumnNode() && node.getSnmpTable() != null
					? MibNode.findTableNode(node) : null;
			int status = 0;
			// SNMPv1 gets the v1 codes instead.
			if (node == null || node.getAccess() < MibNode.ACCESS_READ_WRITE)
				status = v1 ? 2 : 17; // noSuchName, notWritable
			else if (!RowStatusValidator.isValidSyntax(node, vb))
				status = v1 ? 3 : 7; // badValue, wrongType
			else if (table != null && table.getRowStatusOID() != null)
			{
				// the validators take the varbind's index and give errorIndex index + 1; the row
				// validator works on the cell's leaf (leaf, column, entry, table)
				MibNode leaf = new MibNode(vb.getName().suboid(((Oid) node.getName()).getLength()), node);
				// A null row means the varbind must create it, so it goes to validateTableVarBind.
				// An existing row goes to validateRowVarBind. Both set e themselves.
				leaf.setTableEntryObject(getRow(node, vb.getName()));
				if ((leaf.getTableEntryObject() == null
						? RowStatusValidator.validateTableVarBind((MibGroupNode) table.getParent(), i, residentRows, vb, e,
								rows, grouped, pdu.getVersion())
						: RowStatusValidator.validateRowVarBind(i, leaf, vb, e, grouped, destroyed, pdu.getVersion())) != 0)
					return e.errorStatus;
			}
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
				// Proxied varbinds are set before any MBean is touched, so a proxy failure returns
				// with no local change.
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
				// The proxy's 1-based index counts only proxied varbinds and is mapped back to the
				// request position. An out-of-range index becomes 0.
				int k = errorIndex.getValue() - 1;
				e.errorIndex = k >= 0 && k < positions.length ? positions[k] + 1 : 0;
				return status;
			}
		}
		Vector infos = new Vector();
		// Rows are created before both passes so that getRow finds them. Without this,
		// setMBeanValue would return -1 for their cells.
		ArrayList created = createRows(rows, infos);
		// first every MBean checks its new value (preSet<Name>Value), then they take them
		for (int pass = 0; pass < 2; pass++)
		{
			for (int i = 0; i < local.size(); i++)
			{
				VarBind vb = (VarBind) local.get(i);
				int status = setMBeanValue(_mbeanServer, _useSnmpDataType, findNode(vb.getName()), vb.getName(),
						vb.getValue(), pdu, pass == 0);
				// A negative status means no MBean serves the object, which is not an error.
				if (status > 0)
				{
					// the rows this SET created go again
					for (int j = 0; j < created.size(); j++)
						((AbstractTableRow) created.get(j))._table.deleteRow((AbstractTableRow) created.get(j));
					// SNMPv1 reports codes above genErr as genErr; e.g. notWritable 17 becomes 5.
					e.errorStatus = v1 && status > 5 ? 5 : status;
					e.errorIndex = java.util.Arrays.asList(varBinds).indexOf(vb) + 1;
					return e.errorStatus;
				}
				// A varbind without an MBean is kept only in _values, so later GETs answer it from
				// there.
				if (status < 0 && pass == 1)
					_values.put(vb.getName(), vb.getValue());
			}
		}
		// a new row is active after createAndGo and notInService after createAndWait; destroy
		// deletes its row
		for (int i = 0; i < infos.size(); i++)
		{
			RowInfo info = (RowInfo) infos.get(i);
			// This runs only after every cell of the new rows has been set.
			if (info.rowStatusValue == RowStatus2.CREATE_AND_GO || info.rowStatusValue == RowStatus2.CREATE_AND_WAIT)
				setMBeanValue(_mbeanServer, _useSnmpDataType, findNode(info.rowStatusOID), info.rowStatusOID,
						new IntegerValue(info.rowStatusValue == RowStatus2.CREATE_AND_GO ? RowStatus2.ACTIVE
								: RowStatus2.NOT_IN_SERVICE), pdu, false);
		}
		for (int i = 0; i < destroyed.size(); i++)
		{
			AbstractTableRow row = ((MibNode) destroyed.get(i)).getTableEntryObject();
			row._table.deleteRow(row);
		}
		boolean reload = false;
		for (int i = 0; i < local.size(); i++)
		{
			VarBind vb = (VarBind) local.get(i);
			// A reload also runs loadValues, which clears the values stored by earlier SETs
			// without an MBean.
			if (_config._reloadConfigOID != null && vb.getName().startsWith(_config._reloadConfigOID))
				reload = true;
		}
		// Every varbind, proxied ones included, is echoed in request order.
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
				// A failed reload is only logged; the SET still succeeds.
				Logger2.error(ex);
			}
		}
		return 0;
	}

	/**
	 * Creates the rows that the varbinds of rows (cells of rows not in their table yet) name: one
	 * RowInfo per table and index suffix (added to infos, with the row's status varbind), whose
	 * row the column's table makes (newEntryInstance) and adds under that suffix. Returns the rows
	 * created.
	 */
	ArrayList createRows(ArrayList rows, Vector infos)
	{
		for (int i = 0; i < rows.size(); i++)
		{
			VarBind vb = (VarBind) rows.get(i);
			Oid oid = vb.getName();
			MibGroupNode node = findNode(oid);
			// Cells of one row share the suffix after their column, which groups them into a
			// single RowInfo per table.
			String suffix = oid.suboid(((Oid) node.getName()).getLength()).toString();
			RowInfo info = null;
			for (int j = 0; j < infos.size() && info == null; j++)
			{
				RowInfo r = (RowInfo) infos.get(j);
				if (r.suffix.equals(suffix) && ((MibNode) r.nodes.get(0)).getSnmpTable() == node.getSnmpTable())
					info = r;
			}
			if (info == null)
			{
				info = new RowInfo(this);
				info.suffix = suffix;
				infos.add(info);
			}
			info.nodes.add(node);
			// rows holds only cells of tables with a RowStatus column (processVarBinds)
			if (oid.startsWith(MibNode.findTableNode(node).getRowStatusOID()) && vb.getValue().getType() == SnmpVariable.INTEGER)
			{
				// The RowStatus cell decides the row's state once the row is set.
				info.rowStatusOID = oid;
				info.rowStatusValue = ((IntegerValue) vb.getValue()).getValue();
			}
		}
		ArrayList created = new ArrayList();
		for (int i = 0; i < infos.size(); i++)
		{
			RowInfo info = (RowInfo) infos.get(i);
			EntryKey table = ((MibNode) info.nodes.get(0)).getSnmpTable();
			AbstractTableRow row = table.newEntryInstance();
			if (row == null)
				continue;
			// The row is added before any cell is set, so the cell setters find it.
			table.addRow(row, info.suffix);
			created.add(row);
		}
		return created;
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
				// A failing sink is logged and the remaining sinks are still tried.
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
				// Only "2" uses a community. Any other value, or none, is sent as SNMPv3.
				if ("2".equals(version))
				{
					TrapSender.sendTrap(host, port, trap, false, (String) sink.get("community"));
					continue;
				}
				String engineID = (String) sink.get("engineID");
				// The v3 parameters are registered before the send that uses them. A missing
				// engineID passes null.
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
