package com.fenbetix.snmp;

import com.fenbetix.protocol.Session;
import com.fenbetix.snmp.SnmpException;
import com.fenbetix.snmp.agent.agentx.AllocateIndexPdu;
import com.fenbetix.snmp.agent.agentx.ClosePdu;
import com.fenbetix.snmp.agent.agentx.DeallocatePdu;
import com.fenbetix.snmp.agent.agentx.IndexVarBind;
import com.fenbetix.snmp.agent.agentx.NotifyPdu;
import com.fenbetix.snmp.agent.agentx.OpenPdu;
import com.fenbetix.snmp.agent.agentx.PingPdu;
import com.fenbetix.snmp.agent.agentx.AgentXPdu;
import com.fenbetix.snmp.agent.agentx.ResponsePdu;
import com.fenbetix.snmp.agent.agentx.RegisterPdu;
import com.fenbetix.snmp.agent.agentx.Subtree;
import com.fenbetix.net.server.Packet;
import com.fenbetix.net.server.TcpTransport;
import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * This class represents the session between a subagent and its master agent.
 */
class AgentXSubagentSession extends Session implements AgentXSession2
{
	/**
	 * Not read anywhere in this class; init() sets _timeout to 30 directly.
	 */
	public static final int AGENTX_DEFAULT_TIME_OUT = 10;
	/**
	 * Written into every outgoing PDU by write().
	 */
	private int _sessionID = 0;
	private int _packetID = 0;
	private int _transactionID = 0;
	/**
	 * Slot i holds the RegisterPdu whose registration returned i, or null once it was unregistered
	 * by index.
	 */
	Vector _registerPdus = new Vector();
	/**
	 * Flat list of every registered OID, with each range expanded to one OID per value.
	 * Registering the same subtree twice adds its OIDs twice.
	 */
	Vector _registerSubtrees = new Vector();

	/**
	 * Reader thread that receives the master's replies and passes them to receivePdu.
	 */
	transient AgentXConnection _reader;

	/**
	 * The sent, pending to recieve PDU
	 */
	AgentXPdu _sentPdu;

	/**
	 * The recieved PDU.
	 */
	AgentXPdu _recvedPdu;
	/**
	 * Makes closeSession run only once; isActive reports the inverse.
	 */
	boolean _isClosed = false;
	String _context;
	SnmpAgentCore _agentx;
	/**
	 * Set from the reply to the Open PDU. It stays 0 if the session never opened.
	 */
	long _masterSysUpTime;

	/**
	 * Opening is part of construction: if the master does not answer the Open PDU in time, the
	 * constructor throws.
	 */
	AgentXSubagentSession(String ip, int port, AgentXRequestListener listener, SnmpAgentCore agentx) throws IOException
	{
		super(ip, port, 1);
		_agentx = agentx;
		init(listener);
	}

	private void init(AgentXRequestListener listener) throws IOException
	{
		_isClosed = false;

		// In seconds: wait2() waits _timeout * 1000 ms, so 30 gives a 30000 ms limit per request.
		_timeout = 30;

		// The reader must be running before open(), because sendPdu only gets its reply when the
		// reader thread calls receivePdu.
		_reader = new AgentXConnection(this, _transportLayer, listener);
		_reader.start();

		// Any exception from open(), including the timeout thrown by sendPdu, reaches the finally
		// block, which closes the transport; the exception then leaves the constructor.
		boolean opened = false;
		try
		{
			open();
			opened = true;
		}
		finally
		{
			if (!opened)
			{
				// Closing the transport also ends the reader thread's blocking read.
				_isClosed = true;
				_transportLayer.close();
			}
		}
	}

	/**
	 * Waits the response.
	 */
	private synchronized void wait2()
	{
		try
		{
			// wait() releases the monitor so receivePdu can enter. An interrupt is only logged,
			// leaving _recvedPdu null, so sendPdu treats it like a timeout.
			wait(_timeout * 1000);
		}
		catch (InterruptedException ex)
		{
			Logger2.error(ex);
		}
	}

	/**
	 * Called when reader thread receives data. Reader thread will call this
	 * method to put the recieved PDU into this session. Then this session can
	 * call notify() to wakeup main thread. Main thread can get the PDU value
	 * simply.
	 */
	synchronized void receivePdu(AgentXPdu p)
	{
		_recvedPdu = p;
		// Wakes the thread blocked in wait2() inside sendPdu.
		notify();
	}

	/**
	 * Sends data and wait to receive the response. The response is recieved
	 * asynconously. Throws an exception if no response arrived in time.
	 */
	synchronized ResponsePdu sendPdu(AgentXPdu pdu) throws IOException
	{
		write(pdu);
		// Stored after write() so it holds the packet ID that isResponseTo compares against.
		_sentPdu = pdu;// the pdu is sent, we save it and check response.
		// The reply cannot be lost if it arrives before this wait starts: receivePdu is
		// synchronized too, so the reader thread blocks until wait() releases the monitor.
		wait2();

		// Null means no reply arrived within _timeout seconds.
		if (_recvedPdu == null)
		{
			throw new SnmpException();
		}

		// The received PDU must be a ResponsePdu, otherwise this cast throws
		// ClassCastException.
		ResponsePdu p = (ResponsePdu) _recvedPdu;

		// Cleared so a later request cannot mistake this reply for its own.
		_recvedPdu = null;
		return p;
	}

	/**
	 * Replies are matched by packet ID only. False when nothing has been sent yet or the PDU is
	 * null.
	 */
	synchronized boolean isResponseTo(AgentXPdu received)
	{
		if (_sentPdu == null || received == null)
		{
			return false;
		}
		return _sentPdu.getPacketID() == received.getPacketID();
	}

	/**
	 * Replies reach this session through the reader thread and receivePdu, not through this
	 * method.
	 */
	protected Object receiveObject() throws IOException
	{
		return null;
	}

	public void write(AgentXPdu pdu) throws IOException
	{
		// Stays 0 until setSessionID is called.
		pdu.setSessionID(_sessionID);

		// type 18 is a response PDU, which keeps the IDs of the request
		if (pdu.getType() != AgentXPdu.RESPONSE)
		{
			// Each non-response PDU gets fresh packet and transaction IDs, starting at 1.
			pdu.setPacketID(incrementPacketID());
			pdu.setTransactionID(incementTransactionID());
		}

		Packet p = new Packet(pdu.getBytes(), pdu.getBytes().length);

		// The hex dump is only built at log level 0.
		if (Logger2.getLevelInt() == 0)
		{
			Logger2.debug("SEND TCP data length = " + pdu.getBytes().length
					+ ", pktID=" + pdu.getPacketID() + " sessionID="
					+ _sessionID);
			Logger2.hexDump(pdu.getBytes(), 0, pdu.getBytes().length);
		}

		_transportLayer.send(p);
	}

	protected void setSessionID(int sessionID)
	{
		_sessionID = sessionID;
	}

	private int incrementPacketID()
	{
		_packetID++;
		// Keeps IDs non-negative: after Integer.MAX_VALUE the increment overflows to MIN_VALUE and
		// is reset to 0.
		if (_packetID < 0)
		{
			_packetID = 0;
		}

		return _packetID;
	}

	private int incementTransactionID()
	{
		_transactionID++;
		// Same rule as packet IDs: after Integer.MAX_VALUE the next ID is 0, then 1.
		if (_transactionID < 0)
		{
			_transactionID = 0;
		}

		return _transactionID;
	}

	public int getSessionID()
	{
		return _sessionID;
	}

	public void close()
	{
		closeSession(true);
	}

	/**
	 * 
	 * @param cleanUpData
	 *            true to unregister the registered subtrees and send a close
	 *            PDU before closing; false only closes the connection.
	 */
	void closeSession(boolean cleanUpData)
	{
		// Closing twice is a no-op.
		if (_isClosed)
		{
			return;
		}

		Logger2.debug("Close subagent connection");
		if (SnmpAgentCore._subagentSessions != null)
		{
			SnmpAgentCore._subagentSessions.remove(this);
		}
		if (cleanUpData)
		{
			// A failed unregister is only logged so the transport is still closed and the event
			// still fired.
			if (_registerPdus.size() > 0)
			{
				try
				{
					unregister();
				}
				catch (IOException ex)
				{
					Logger2.error(ex);
				}
			}
			close((short) 5);
		}

		_transportLayer.close();

		_isClosed = true;
		SubagentEvent event = new SubagentEvent();
		event._type = 3; // connection closed
		// The live vector is passed, not a copy, so listeners see later changes to it.
		event._oids = _registerSubtrees;
		_agentx.fireEvent(event);
	}

	public boolean isActive()
	{
		return !_isClosed;
	}

	private void close(short reason)
	{
		// Also true right after unregister(), which clears _registerPdus.
		if (_registerPdus.size() == 0)
		{
			// no close PDU is sent when nothing is registered
			return;
		}

		// send a close PDU
		ClosePdu p = new ClosePdu();
		p.setReason(reason);
		try
		{
			// A failed close PDU is logged, not thrown, so closeSession still closes the transport
			// and fires its event.
			write(p);
		}
		catch (Exception ex)
		{
			Logger2.error(ex);
		}

	}

	/**
	 * Blocks until the master answers and records its sysUpTime. The cast assumes a TCP transport.
	 */
	private void open() throws IOException
	{
		OpenPdu p = new OpenPdu();
		p.setTimeout(getTimeout());
		Subtree subtrees = new Subtree();
		p.setOID(subtrees);
		p.setDescription("Open AgentX Session");
		ResponsePdu reply = sendPdu(p);
		_masterSysUpTime = reply.getSysUpTime();
		SubagentEvent event = new SubagentEvent();
		event._type = 0; // connection opened
		event._oids = _registerSubtrees;
		event._socket = ((TcpTransport) _transportLayer).getSocket();
		_agentx.fireEvent(event);

		Logger2.debug("Open subagent connection");

	}

	/**
	 * 
	 * @return sysUpTime of the agent when a new connection is made
	 */
	public long getMasterAgentSysUpTime()
	{
		return _masterSysUpTime;
	}

	/**
	 * If subtree registration is ok, it is stored in a register subtree array.
	 * 
	 * @return the index of the Register PDU item, or -1 on failure
	 */

	public int register(String subtreeStr) throws IOException
	{
		return registerSubtree(new Subtree(subtreeStr));
	}

	int registerSubtree(Subtree subtree) throws IOException
	{
		// Defaults: no range, priority 127, timeout 0.
		return registerSubtreeRange(subtree, 0, 0L, 127, 0);
	}

	/**
	 * 
	 * @param subtreeStr
	 *            the subtree to reigster, in format like:
	 *            1.3.6.1.2.1.1,1.2.3.4.5...
	 * @param rangeSubId
	 *            the range index. counted from 1, 0 for no range
	 * @param upperBound
	 *            the upper bound of the range
	 * @param timeout
	 *            the session time out of master agent, in seconds
	 * @return the index of the Register PDU item, or -1 on failure
	 */
	public int register(String subtreeStr, int rangeSubId, long upperBound,
			int timeout) throws IOException
	{
		final int priority = 127;
		return registerSubtree(subtreeStr, rangeSubId, upperBound, priority, timeout);
	}

	/**
	 * 
	 * @param subtreeStr
	 *            the subtree to reigster, in format like:
	 *            1.3.6.1.2.1.1,1.2.3.4.5...
	 * @param rangeSubId
	 *            the range index. counted from 1, 0 for no range
	 * @param upperBound
	 *            the upper bound of the range
	 * @param priority
	 *            priority 0 - 255
	 * @param timeout
	 *            the session time out of master agent, in seconds
	 * @return the index of the Register PDU item, or -1 on failure
	 * @throws IOException
	 */
	int registerSubtree(String subtreeStr, int rangeSubId, long upperBound,
			int priority, int timeout) throws IOException
	{
		return registerSubtreeRange(new Subtree(subtreeStr), rangeSubId, upperBound, priority, timeout);
	}

	/**
	 * 
	 * @param subtree
	 *            the subtree to reigster
	 * @param rangeSubId
	 *            the range index. counted from 1, 0 for no range
	 * @param upperBound
	 *            the upper bound of the range
	 * @param priority
	 *            0 - 255
	 * @param timeout
	 *            the session time out of master agent, in seconds
	 * @return the index of the Register PDU item, or -1 on failure
	 * @throws IOException
	 */
	int registerSubtreeRange(Subtree subtree, int rangeSubId, long upperBound,
			int priority, int timeout) throws IOException
	{
		Logger2.debug("To register subtree:" + subtree);

		// The PDU keeps the context passed here. Unregistering by index later resends this same
		// object, so a later setContext call does not change it.
		RegisterPdu p = new RegisterPdu(subtree, rangeSubId, upperBound,
				priority, timeout, _context);
		ResponsePdu reply = sendPdu(p);
		boolean isOk = reply.isSuccessful();
		if (!isOk)
		{
			// A rejected registration leaves _registerPdus and _registerSubtrees unchanged.
			return -1;// fail to register
		}

		Logger2.debug("got response, subtree registered");
		// if response is successful, store the RegisterPdu into
		// _registerPdus array.
		_registerPdus.add(p);
		// store the registered subtree info in a
		// _registerSubtree array.
		Vector v = getSubtreeRange(new Oid(subtree.getValue()), rangeSubId, upperBound);

		_registerSubtrees.addAll(v);

		SubagentEvent event = new SubagentEvent();
		event._type = 1; // subtree registered
		event._oids = _registerSubtrees;
		event._socket = ((TcpTransport) _transportLayer).getSocket();
		_agentx.fireEvent(event);

		// Returned indices are positions in _registerPdus. Unregistering nulls a slot instead of
		// removing it, so an index stays valid for the life of the session. The first successful
		// registration returns 0.
		return _registerPdus.size() - 1;
	}

	/**
	 * Returns base plus one OID per value from start+1 to upperBound, with the sub-identifier at
	 * rangeSubId replaced. For base 1.3.6.1.4.1.5, rangeSubId 7 and upperBound 8 it yields
	 * 1.3.6.1.4.1.5, 1.3.6.1.4.1.6, 1.3.6.1.4.1.7 and 1.3.6.1.4.1.8.
	 */
	static Vector getSubtreeRange(Oid base, int rangeSubId, long upperBound)
	{
		Vector v = new Vector();

		v.add(base);

		if (rangeSubId > 0)
		{
			// change rangeSubid from 1 based to 0 based
			--rangeSubId;

			if (rangeSubId > base.getLength())
			{

				// A range position past the end of base yields base alone.
				return v;
			}

			long start = base.get(rangeSubId);

			Oid prefix = base.suboid(0, rangeSubId);
			Oid postfix = base.suboid(rangeSubId + 1, base.getLength());

			// No extra OIDs when upperBound is not greater than the base value.
			for (long i = start + 1; i <= upperBound; i++)
			{
				Oid o = new Oid(prefix);
				o.append(new long[]
				{ i });

				o.append(postfix.getValue());

				v.add(o);
			}
		}

		return v;
	}

	/**
	 * To unregister all subtrees registered by this connection. The
	 * registered PDUs are cleared even if a subtree fails to unregister.
	 */
	public void unregister() throws IOException
	{
		// PDUs are collected and the list is cleared before anything is sent. If a send throws,
		// the remaining subtrees stay unsent but are already dropped locally.
		ArrayList arr = new ArrayList();
		RegisterPdu p = null;
		// The loop walks every slot, including those already nulled by unregister(int), which
		// unregisterInteral returns as null.
		for (int i = 0; i < _registerPdus.size(); i++)
		{
			p = unregisterInteral(i);
			// Null slots were already unregistered by index.
			if (p == null)
			{
				// only non null will be savated
				continue;
			}
			else
			{
				arr.add(p);
			}
		}

		// All reigistered subtree will be removed whenever the unregister
		// method is called.
		_registerPdus.clear();

		for (int i = 0; i < arr.size(); i++)
		{
			p = (RegisterPdu) arr.get(i);
			// The boolean result is not checked, so a rejected unregister does not stop the
			// remaining ones; only an IOException does.
			sendUnregisterPdu(p);
		}
	}

	/**
	 * To unregister a PDU, the right Pdu should be used.
	 * 
	 * @param i
	 *            the index of the registered subtree, returned by the
	 *            register method
	 * @return true if response is successful, false if response has an error
	 *         code or the subtree is not registered.
	 * @throws IOException
	 */
	public boolean unregister(int i) throws IOException
	{
		// Vector.get throws for an index outside the list. An index already unregistered returns
		// false.
		RegisterPdu p = unregisterInteral(i);
		if (p == null)
		{
			return false;
		}
		else
		{
			return sendUnregisterPdu(p);
		}
	}

	public boolean unregister(String subtree) throws IOException
	{
		return unregister(subtree, 0, 0);
	}

	/**
	 * Built with priority 127 and timeout 0, the same defaults registerSubtree(Subtree) uses. With
	 * rangeSubId 0 only the base OID is removed from the local list.
	 */
	public boolean unregister(String subtreeStr, int rangeSubId,
			long upperBound) throws IOException
	{
		Logger2.debug("To unregister subtree:" + subtreeStr);
		RegisterPdu p = new RegisterPdu(new Subtree(subtreeStr), rangeSubId,
				upperBound, 127, 0, _context);
		p.setType(4); // unregister PDU
		// The local list is updated before the master answers, so it changes even if the master
		// rejects the request. Any matching entry in _registerPdus stays.
		removeFromRegisteredSubtrees(p);
		return sendUnregisterPdu(p);
	}

	/**
	 * Utility method to send an unregistration PDU to master, and update the
	 * _registerSubtrees.
	 */
	private boolean sendUnregisterPdu(RegisterPdu p) throws IOException
	{
		Logger2.debug("To Send unregistration PDU");
		ResponsePdu reply = sendPdu(p);
		boolean ok = reply.isSuccessful();
		if (!ok)
		{
			Logger2.debug("Response error code");
			return false;
		}
		else
		{
			Logger2.debug("Got response, subtree unregistered");

		}

		// The event fires only after a successful reply. A rejected unregister fires nothing.
		SubagentEvent event = new SubagentEvent();
		event._type = 2; // subtree unregistered
		Subtree subtree = p.getSubtree();
		int rangeSubid = p.getRangeSubid();
		long upperBound = p.getUpperBound();
		// The event lists the OIDs of this PDU's range, not the remaining registrations.
		event._oids = getSubtreeRange(new Oid(subtree.getValue()), rangeSubid, upperBound);
		event._socket = ((TcpTransport) _transportLayer).getSocket();
		_agentx.fireEvent(event);
		Logger2.debug("Response is successful.");
		return true;
	}

	private RegisterPdu unregisterInteral(int subtreeIndex)
	{
		RegisterPdu p = (RegisterPdu) _registerPdus.get(subtreeIndex);

		if (p == null)
		{
			return null;
		}

		// The slot is nulled rather than removed so other returned indices keep their meaning.
		_registerPdus.set(subtreeIndex, null);
		// The stored registration PDU is reused as the unregister PDU. write() gives it new packet
		// and transaction IDs, so the reply is matched to this send, not to the original
		// registration.
		p.setType(4); // unregister PDU
		p.setTimeout(0);

		removeFromRegisteredSubtrees(p);

		return p;
	}

	/**
	 * Remove the subtree in the unregister PDU from the _registerSubtrees
	 * array.
	 */
	private void removeFromRegisteredSubtrees(RegisterPdu p)
	{
		Subtree subtree = p.getSubtree();
		int rangeSubId = p.getRangeSubid();
		long upperBound = p.getUpperBound();

		Vector v = getSubtreeRange(new Oid(subtree.getValue()), rangeSubId, upperBound);

		int size = v.size();
		for (int i = 0; i < size; i++)
		{
			// Vector.remove(Object) drops only the first equal OID, so a subtree registered twice
			// keeps one copy.
			_registerSubtrees.remove((Oid) v.get(i));
		}
	}

	public void allocateTableIndicesTest() throws IOException
	{
		VarBind varBindList[] = new VarBind[1];
		Oid oid = new Oid(".1.3.6.1.2.1.2.2.1.1");
		IntegerValue value = new IntegerValue(101);
		varBindList[0] = new IndexVarBind(oid, value);
		// Flag 0 asks for neither a new nor any index, so the array is not overwritten.
		SnmpError error = allocateTableIndices(varBindList);
		if (error != SnmpError.NO_ERROR)
		{
			
			return;
		}

		// Range over sub-identifier 10, whose value is 1, so the registration covers that position
		// from 1 up to 22.
		int status = registerSubtreeRange(new Subtree("1.3.6.1.2.1.2.2.1.1.101"), 10, 22, 127, 0);
		if (status < 0)
		{
			return;
		}
	}

	public SnmpError allocateTableIndices(VarBind[] varBindList)
			throws IOException
	{
		return allocateTableIndices(varBindList, 0);
	}

	/**
	 * A flag above 2 sets neither request option, but as a positive value it still makes the
	 * reply's varbinds overwrite the caller's array. Flag 0 or a negative flag leaves the array
	 * untouched.
	 */
	public SnmpError allocateTableIndices(VarBind[] varBindList, int flag)
			throws IOException
	{
		AllocateIndexPdu p = new AllocateIndexPdu();
		// flag 1 asks for a new index, flag 2 for any index
		if (flag == 1)
		{
			p.setNewIndex(true);
		}
		else if (flag == 2)
		{
			p.setAnyIndex(true);
		}
		p.addVarBinds(varBindList);
		ResponsePdu reply = sendPdu(p);
		// Only here is the caller's array overwritten with the master's chosen indices. This
		// happens before the success check, and the reply must not hold more entries than the
		// array.
		if (flag > 0)
		{
			Vector responseVarBindList = reply.getVarBindList();
			for (int i = 0; i < responseVarBindList.size(); i++)
			{
				// Every varbind in the reply must be an IndexVarBind, or this cast throws
				// ClassCastException.
				IndexVarBind v = (IndexVarBind) responseVarBindList.get(i);
				varBindList[i] = v;
			}
		}

		boolean ok = reply.isSuccessful();
		if (!ok)
		{
			return new SnmpError(reply.getError(), reply.getIndex());
		}

		return SnmpError.NO_ERROR;
	}

	public SnmpError deallocateTableIndices(VarBind[] varBindList)
			throws IOException
	{
		DeallocatePdu p = new DeallocatePdu();
		p.addVarBinds(varBindList);
		ResponsePdu reply = sendPdu(p);

		if (!reply.isSuccessful())
		{
			return new SnmpError(reply.getError(), reply.getIndex());
		}

		return SnmpError.NO_ERROR;
	}

	/**
	 * Sends an empty message to test if master agent is alive.
	 */
	public boolean pingMasterAgent() throws IOException
	{
		PingPdu p = new PingPdu();
		// The context is null when none is set or a blank one was given.
		p.setContext(_context);
		ResponsePdu reply = sendPdu(p);
		return reply.isSuccessful();
	}

	/**
	 * Returns null when valid: the list starts with sysUpTime followed by snmpTrapOID, or starts
	 * with snmpTrapOID. Otherwise returns the reason. A null array throws NullPointerException.
	 */
	static String checkTrapVarBinds(VarBind[] varBinds)
	{
		if (varBinds.length < 1)
		{
			return "varbinds size is 0";
		}

		Oid oid = varBinds[0].getName();

		boolean ok = oid.equals(V2Trap.SYS_UP_TIME_OID);
		if (ok)
		{
			ok = varBinds.length >= 2;
			if (!ok)
			{
				return "varbinds size is 1";
			}

			oid = varBinds[1].getName();

			ok = oid.equals(V2Trap.SNMP_TRAP_OID);
			if (!ok)
			{
				return "The second varbind is not snmpTrapOID";
			}

		}
		else
		{
			ok = oid.equals(V2Trap.SNMP_TRAP_OID);
		}

		if (!ok)
		{
			return "The first varbind is not sysUpTime or snmpTrapOID";
		}
		else
		{
			return null;
		}

	}

	public synchronized boolean sendTrap(VarBind[] varBinds) throws IOException
	{
		String msg = checkTrapVarBinds(varBinds);

		if (msg != null)
		{
			// An invalid list is rejected before any PDU is sent.
			throw new IllegalArgumentException(msg);
		}

		NotifyPdu p = new NotifyPdu();
		p.setContext(_context);
		p.addVarBinds(varBinds);

		ResponsePdu reply = sendPdu(p);
		boolean ok = reply.isSuccessful();
		return ok;
	}

	public boolean sendTrap(V2Trap trap) throws IOException
	{
		return sendTrap(trap.getVarBinds());
	}

	/**
	 * Only PDUs built after this call use the new context. Stored RegisterPdus keep the context
	 * they were built with.
	 */
	public void setContext(String context)
	{
		// Null or blank means no context.
		if (context == null || context.trim().length() == 0)
		{
			_context = null;
		}
		else
		{
			_context = context;
		}
	}

	public String getContext()
	{
		return _context;
	}
}
