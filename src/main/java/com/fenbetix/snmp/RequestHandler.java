package com.fenbetix.snmp;

import com.fenbetix.net.server.DataHandler;
import com.fenbetix.net.server.Packet;
import com.fenbetix.net.server.Server;
import com.fenbetix.net.server.ServerState;
import com.fenbetix.snmp.agent.agentx.AgentXPdu;
import com.fenbetix.snmp.agent.agentx.AllocateIndexPdu;
import com.fenbetix.snmp.agent.agentx.RegisterPdu;
import com.fenbetix.snmp.agent.agentx.ResponsePdu;
import com.fenbetix.snmp.agent.agentx.VarBindPdu;
import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The master agent's end of one subagent connection: answers the subagent's PDUs (through
 * PduDispatchTask), keeps its registrations in the agent, and sends it requests.
 */
class RequestHandler implements DataHandler
{
	/**
	 * Raised under the class lock, so each connection gets a distinct ID, starting at 1.
	 */
	static int _lastSessionID;

	final SnmpAgentCore agent;
	boolean _isOpened;
	boolean _isNetworkByteOrder = true;
	/** milliseconds to wait for the subagent's response */
	int _timeout;
	/** packet ID (Long) of a request sent to the subagent to its PendingRequest, then its response */
	final Hashtable _requestMap = new Hashtable();
	int _sessionID;
	/**
	 * Raised under this handler's lock; the first request sent gets packet ID 1.
	 */
	long _packetID;
	transient Socket _socket;
	transient OutputStream _out;

	RequestHandler(SnmpAgentCore agent)
	{
		this.agent = agent;
		_timeout = agent._defaultTimeout;
	}

	public void handleData(Server server, Object sockData, Packet packet)
	{
		new PduDispatchTask(this, sockData, packet).run();
	}

	public int handleNewConnection(ServerState server, Socket socket) throws IOException
	{
		_socket = socket;
		_out = socket.getOutputStream();
		synchronized (RequestHandler.class)
		{
			_sessionID = ++_lastSessionID;
		}
		return 0;
	}

	public void initialize()
	{
	}

	public void cleanup()
	{
		handleClose();
	}

	public boolean shouldExit()
	{
		return false;
	}

	/**
	 * The copy shares only the agent; it has no socket or session ID yet, and its timeout is the
	 * agent default.
	 */
	public DataHandler copy()
	{
		return new RequestHandler(agent);
	}

	void write(AgentXPdu pdu) throws IOException
	{
		if (_out == null)
			throw new IOException("Subagent is not connected");
		// Every PDU written carries this connection's session ID, replacing whatever the caller
		// set.
		pdu.setSessionID(_sessionID);
		byte[] bytes = pdu.getBytes();
		synchronized (_out)
		{
			_out.write(bytes);
			_out.flush();
		}
	}

	/**
	 * Sends a request to the subagent and waits for its response; null when none came within
	 * the timeout.
	 */
	ResponsePdu sendRequest(AgentXPdu pdu) throws IOException
	{
		Long key;
		synchronized (this)
		{
			key = new Long(++_packetID);
		}
		pdu.setPacketID(key.longValue());
		pdu.setTransactionID(key.longValue());
		PendingRequest pending = new PendingRequest(this);
		// The entry is in the map before the write, so a response arriving at once finds it.
		_requestMap.put(key, pending);
		try
		{
			synchronized (pending)
			{
				write(pdu);
				if (!pending.notified)
					pending.wait(_timeout);
			}
		}
		catch (InterruptedException e)
		{
			Logger2.error(e);
		}
		// Removed in every case; an entry still holding the PendingRequest means no response came,
		// giving null.
		Object response = _requestMap.remove(key);
		return response instanceof ResponsePdu ? (ResponsePdu) response : null;
	}

	/**
	 * Registers (or unregisters) the subtree of a Register PDU for this connection. Registering a
	 * subtree already registered at the same priority fails, as does unregistering one this
	 * connection did not register.
	 */
	boolean handleRegistration(AgentXPdu pdu, boolean register, Object sockData)
	{
		RegisterPdu r = (RegisterPdu) pdu;
		Vector oids = AgentXSubagentSession.getSubtreeRange(new Oid(r.getSubtree().getValue()), r.getRangeSubid(),
				r.getUpperBound());
		String socket = String.valueOf(sockData);
		synchronized (agent._registrations)
		{
			// Every OID is checked before any is changed, so a range is registered or unregistered
			// as a whole.
			for (int i = 0; i < oids.size(); i++)
			{
				HandlerRegistration reg = find((Oid) oids.get(i), r.getPriority(), register ? null : this);
				// Registering fails if any handler holds the subtree at this priority;
				// unregistering fails unless this handler does.
				if (register ? reg != null : reg == null)
					return false;
			}
			for (int i = 0; i < oids.size(); i++)
			{
				Oid oid = (Oid) oids.get(i);
				if (register)
					agent._registrations.add(new HandlerRegistration(agent, oid, r.getPriority(), this, socket));
				else
					agent._registrations.remove(find(oid, r.getPriority(), this));
			}
			Collections.sort(agent._registrations);
		}
		SubagentEvent event = new SubagentEvent();
		event._type = register ? SubagentEvent.REGISTER_EVENT : SubagentEvent.UNREGISTER_EVENT;
		event._oids = oids;
		event._socket = _socket;
		agent.fireEvent(event);
		return true;
	}

	/**
	 * The registration of subtree at priority, of handler (any handler when null).
	 */
	private HandlerRegistration find(Oid subtree, int priority, RequestHandler handler)
	{
		for (int i = 0; i < agent._registrations.size(); i++)
		{
			HandlerRegistration reg = (HandlerRegistration) agent._registrations.get(i);
			if (reg.subtree.equals(subtree) && reg.priority == priority && (handler == null || reg.handler == handler))
				return reg;
		}
		return null;
	}

	/**
	 * Sends the notification of a Notify PDU to the agent's trap sinks.
	 */
	void handleNotify(AgentXPdu pdu, Object sockData)
	{
		Vector vbs = ((VarBindPdu) pdu).getVarBindList();
		Oid trapOid = null;
		Vector rest = new Vector();
		for (int i = 0; i < vbs.size(); i++)
		{
			VarBind vb = (VarBind) vbs.get(i);
			// When several varbinds name snmpTrapOID the last wins; sysUpTime varbinds are dropped
			// for the master's own uptime.
			if (vb.getName().equals(V2Trap.SNMP_TRAP_OID))
				trapOid = (Oid) vb.getValue();
			else if (!vb.getName().equals(V2Trap.SYS_UP_TIME_OID))
				rest.add(vb);
		}
		if (trapOid == null)
		{
			Logger2.warn("Notify PDU without snmpTrapOID from " + sockData);
			return;
		}
		V2Trap trap = new V2Trap(SnmpAgentCore.getSysUpTime(), trapOid, (VarBind[]) rest.toArray(new VarBind[rest.size()]));
		agent.sendV2Trap(trap, agent.getConfig());
	}

	/**
	 * Allocates the indexes of an IndexAllocate PDU, all or none. With the new-index or any-index
	 * flag the master chooses integer values: one never allocated before, or the smallest free
	 * one. The response holds the allocated varbinds.
	 */
	void allocateIndex(AgentXPdu pdu, ResponsePdu response)
	{
		AllocateIndexPdu p = (AllocateIndexPdu) pdu;
		Vector vbs = p.getVarBindList();
		Vector allocated = new Vector();
		synchronized (agent._allocatedIndexes)
		{
			for (int i = 0; i < vbs.size(); i++)
			{
				VarBind vb = (VarBind) vbs.get(i);
				Vector values = agent.getAllocatedIndexes(vb.getName());
				SnmpVariable value = vb.getValue();
				if (p.isNewIndex() || p.isAnyIndex())
				{
					// The given value must be an integer even though the master replaces it.
					if (value == null || value.getType() != SnmpVariable.INTEGER)
					{
						fail(response, allocated, 258, i); // indexWrongType
						return;
					}
					// For any-index this is the smallest integer from 1 not yet allocated: with 1,
					// 2 and 4 taken, 3 is chosen.
					int v = 1;
					if (p.isNewIndex())
						v = agent.nextNewIndex(vb.getName());
					else
						while (values.contains(new IntegerValue(v)))
							v++;
					value = new IntegerValue(v);
				}
				else if (values.contains(value))
				{
					// A value repeated within the same PDU also fails here, since the first copy
					// was already added.
					fail(response, allocated, 259, i); // indexAlreadyAllocated
					return;
				}
				values.add(value);
				allocated.add(new VarBind(vb.getName(), value));
			}
		}
		response.setVarBindList(allocated);
	}

	private void fail(ResponsePdu response, Vector allocated, int error, int i)
	{
		for (int k = 0; k < allocated.size(); k++)
		{
			VarBind vb = (VarBind) allocated.get(k);
			agent.getAllocatedIndexes(vb.getName()).remove(vb.getValue());
		}
		response.setError(error);
		response.setIndex(i + 1);
	}

	/**
	 * Frees the indexes of an IndexDeallocate PDU, all or none.
	 */
	void deallocateIndex(AgentXPdu pdu, ResponsePdu response)
	{
		Vector vbs = ((VarBindPdu) pdu).getVarBindList();
		synchronized (agent._allocatedIndexes)
		{
			// All are checked before any is freed. A value listed twice passes and is freed once.
			for (int i = 0; i < vbs.size(); i++)
			{
				VarBind vb = (VarBind) vbs.get(i);
				if (!agent.getAllocatedIndexes(vb.getName()).contains(vb.getValue()))
				{
					response.setError(261); // indexNotAllocated
					response.setIndex(i + 1);
					return;
				}
			}
			for (int i = 0; i < vbs.size(); i++)
			{
				VarBind vb = (VarBind) vbs.get(i);
				agent.getAllocatedIndexes(vb.getName()).remove(vb.getValue());
			}
		}
		response.setVarBindList(vbs);
	}

	/**
	 * Ends the session: its registrations are dropped and the agent's listeners told.
	 */
	void handleClose()
	{
		Vector oids = new Vector();
		synchronized (agent._registrations)
		{
			// Walking backwards lets remove(i) run without skipping entries, and add(0) keeps oids
			// in registration order.
			for (int i = agent._registrations.size() - 1; i >= 0; i--)
			{
				HandlerRegistration reg = (HandlerRegistration) agent._registrations.get(i);
				if (reg.handler == this)
				{
					oids.add(0, reg.subtree);
					agent._registrations.remove(i);
				}
			}
		}
		// Registrations go even for a session never opened, but only an opened one fires the close
		// event.
		if (!_isOpened)
			return;
		_isOpened = false;
		SubagentEvent event = new SubagentEvent();
		event._type = SubagentEvent.CLOSE_EVENT;
		event._oids = oids;
		event._socket = _socket;
		agent.fireEvent(event);
	}
}
