package com.fenbetix.snmp;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.fenbetix.net.server.Packet;
import com.fenbetix.protocol.TrapHandler;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.SearchUtil;

/**
 * Manager session bound to one agent, given by a CommunityTarget: get, get-next, get-bulk, set,
 * subtree, walk, table and inform requests over UDP for SNMPv1 (version 0), SNMPv2c (1) and
 * SNMPv3 (3, USM). Requests wait for their response; the walk methods that take a TrapHandler
 * hand it one response per step, the last one with hasMore() false, before they return (none
 * when the walk finds nothing).
 */
public class SnmpSession2 extends SnmpSession
{
	/** Empty engine ID: the engine is discovered on the first SNMPv3 request. */
	public static final byte[] EMTPTY_BYTE = new byte[0];

	// command codes as SnmpPdu.getCommand returns them (signed bytes)
	static final int GET_REQUEST = -96;
	static final int GET_NEXT_REQUEST = -95;
	static final int GET_RESPONSE = -94;
	static final int SET_REQUEST = -93;
	static final int GET_BULK_REQUEST = -91;
	static final int REPORT = -88;

	/** usmStats OIDs carried by SNMPv3 reports; the last arc tells the error. */
	static final String USM_STATS_PREFIX = ".1.3.6.1.6.3.15.1.1.";
	static final int USM_NOT_IN_TIME_WINDOWS = 2;
	static final int USM_UNKNOWN_ENGINE_IDS = 4;
	static final int USM_DECRYPTION_ERRORS = 6;

	/**
	 * 65536 bytes is more than any UDP datagram can carry, so a received packet is never cut
	 * short.
	 */
	static final int RECEIVE_BUFFER_SIZE = 65536;

	/** The agent; its communities and version are read at each request. */
	CommunityTarget _starget;

	/** Authoritative engine of the agent, set by discovery or by setV3Params. */
	SnmpEngine _currentEngine;

	/** The SNMPv3 user given to setV3Params, localized to _currentEngine once known. */
	SnmpUserSecurityParams _currentUser;

	/**
	 * Default context name, used when setV3Params gets null.
	 */
	String _contextName = "";

	/** Set while an SnmpTable polls through this session; close() then leaves it open. */
	boolean _keepOpen = false;

	/** Told when the AES key expansion of the user had to be switched to talk to the agent. */
	Vector _changeListeners = new Vector();

	public SnmpSession2(String host, int port, String readCommunity, String writeCommunity, int version)
		throws IOException
	{
		this(new CommunityTarget(host, port, readCommunity, writeCommunity, version));
	}

	/**
	 * Opens a UDP session to the target's host and port.
	 */
	public SnmpSession2(CommunityTarget target) throws IOException
	{
		super(target, UDP, null, 0);
		_starget = target;
	}

	/**
	 * Converts dotted strings to Oids, one for one.
	 */
	public static Oid[] toOids(String[] oids)
	{
		// One invalid string fails the whole call.
		Oid[] result = new Oid[oids.length];
		for (int i = 0; i < oids.length; i++)
		{
			result[i] = new Oid(oids[i]);
		}
		return result;
	}

	public int getVersion()
	{
		return _starget.getVersion();
	}

	public void setVersion(int version)
	{
		_starget.setVersion(version);
	}

	/**
	 * Stores the timeout in milliseconds and hands it to the open transport.
	 */
	public void setTimeout(int timeout) throws SocketException
	{
		if (timeout == _timeout)
		{
			return;
		}
		_timeout = timeout;
		if ((_state == 0 || _state == 1) && _transportLayer != null)
		{
			// A timeout below zero reaches the transport as 0.
			_transportLayer.setTimeout(timeout > 0 ? timeout : 0);
		}
	}

	/**
	 * Period of the listen thread's timer: a tracked request is resent or timed out after it.
	 */
	int getTimeoutForAsyncRequests()
	{
		// A timeout of 0 or less means DEFAULT_TIME_OUT.
		return _timeout > 0 ? _timeout : DEFAULT_TIME_OUT;
	}

	/**
	 * Does nothing while an SnmpTable polls through this session.
	 */
	public void close()
	{
		if (_keepOpen)
		{
			return;
		}
		if (_thread != null)
		{
			_thread.stopTimer();
		}
		super.close();
	}

	// ------------------------------------------------------------------ SNMPv3

	public void setV3Params(String userName, String authProtocol, String authPassword, int privProtocol,
							String privPassword)
	{
		setV3Params(userName, authProtocol, authPassword, privProtocol, privPassword, null, null, true);
	}

	public void setV3Params(String userName, String authProtocol, String authPassword, int privProtocol,
							String privPassword, String contextName, byte[] engineID)
	{
		setV3Params(userName, authProtocol, authPassword, privProtocol, privPassword, contextName, engineID, true);
	}

	/**
	 * Sets the USM user of this session. With an empty engine ID, the agent's engine is discovered
	 * on the first request; the user's keys are localized to the engine ID once it is known.
	 */
	public void setV3Params(String userName, String authProtocol, String authPassword, int privProtocol,
							String privPassword, String contextName, byte[] engineID,
							boolean keyExpansionWithEngineID)
	{
		SecurityInit.initialize();
		_contextName = contextName == null ? "" : contextName;
		if (engineID == null)
		{
			// A null engine ID is treated like an empty one, which leaves discovery to the first
			// request.
			engineID = EMTPTY_BYTE;
		}
		_currentUser = new SnmpUserSecurityParams(userName, authProtocol, authPassword, privProtocol,
			privPassword, engineID, keyExpansionWithEngineID);
		_currentUser.setContextName(_contextName);
		// Cleared so an engine from earlier settings is not used with the new user.
		_currentEngine = null;
		if (engineID.length > 0)
		{
			// A known engine with this ID is reused with its stored state. Otherwise a new one is
			// made for the target's host and port.
			SnmpEngine engine = lookupEngine(engineID);
			if (engine == null)
			{
				engine = new SnmpEngine(_starget.getHost(), _starget.getPort(), engineID);
			}
			useEngine(engine);
		}
	}

	/**
	 * The agent's engine, or null before discovery.
	 */
	public SnmpEngine getSnmpV3Engine()
	{
		return _currentEngine;
	}

	/**
	 * The user as registered for the agent's engine (with localized keys), or null before the
	 * engine is known.
	 */
	public SnmpUserSecurityParams getSnmpV3User()
	{
		if (_currentEngine == null || _currentUser == null)
		{
			return null;
		}
		return lookupUsmUser(_currentUser.getUserName(), _currentEngine.getEngineID());
	}

	/**
	 * The user given to setV3Params, or null.
	 */
	public SnmpUserSecurityParams getCurrentUser()
	{
		return _currentUser;
	}

	public void addChangeListener(ChangeListener listener)
	{
		_changeListeners.add(listener);
	}

	void fireChange()
	{
		ChangeEvent event = new ChangeEvent(this);
		// Iterates over a snapshot, so a listener may add listeners while it is being notified.
		Object[] listeners = _changeListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			((ChangeListener)listeners[i]).stateChanged(event);
		}
	}

	private void useEngine(SnmpEngine engine)
	{
		_currentEngine = engine;
		addEngine(engine);
		if (_currentUser != null)
		{
			if (!Arrays.equals(_currentUser.getEngineID(), engine.getEngineID()))
			{
				// The engine ID must be set before addUsmUser, because the user is stored under
				// the key of its current engine ID.
				_currentUser.setEngineID(engine.getEngineID());
			}
			addUsmUser(_currentUser);
		}
	}

	/**
	 * Sends an empty, unauthenticated get; PduMessage takes the engine ID, boots and time from
	 * the agent's report and stores the engine in _currentEngine.
	 */
	void discoverEngine() throws IOException, SnmpException
	{
		// Cleared so that after the exchange a non-null value can only come from the agent's
		// report.
		_currentEngine = null;
		_inDiscovery = true;
		try
		{
			SnmpPdu probe = new SnmpPdu(GET_REQUEST);
			probe.setVersion(3);
			probe.setContextName("");
			probe.setContextEngineID(EMTPTY_BYTE);
			PduMessage msg = exchangeMessage(probe);
			if (msg.getErrorMessage() != null)
			{
				throw new SnmpException(msg.getErrorMessage());
			}
		}
		finally
		{
			// Reset even when the exchange throws, so later requests are encoded with the engine
			// and user again.
			_inDiscovery = false;
		}
		if (_currentEngine == null)
		{
			throw new SnmpException("SNMPv3 engine discovery failed");
		}
		// Registers the found engine and re-keys the user to its engine ID.
		useEngine(_currentEngine);
	}

	/**
	 * Switches the AES key expansion of the user when its authentication key is too short for the
	 * privacy protocol (the two ways agents expand it differ then). Returns false when that does
	 * not apply.
	 */
	private boolean switchKeyExpansion()
	{
		SnmpUserSecurityParams user = _currentUser;
		if (user == null || user.getAuthKey() == null)
		{
			return false;
		}
		int priv = user.getPrivProtocol();
		int keyLength = user.getAuthKey().length;
		// Example: a 20-byte auth key with priv protocol 2 (which needs 24) qualifies. A 32-byte
		// key never does.
		if ((priv == 3 && keyLength < 32) || (priv == 2 && keyLength < 24))
		{
			// Toggling twice restores the first setting. sendRequest relies on this to undo a
			// switch that did not help.
			user._keyExpansionWithEngineID = !user._keyExpansionWithEngineID;
			user.updateKeys();
			return true;
		}
		return false;
	}

	// ------------------------------------------------------------------ sending

	/**
	 * Fills in version, community or context and the destination of a request.
	 */
	void preparePdu(SnmpPdu pdu)
	{
		int version = getVersion();
		pdu.setVersion(version);
		if (version == 3)
		{
			if (pdu.getContextName() == null)
			{
				pdu.setContextName(_contextName);
			}
			// An engine ID already on the PDU is kept. A null or empty one gets the current
			// engine's ID, or an empty ID before discovery.
			if (pdu.getContextEngineID() == null || pdu.getContextEngineID().length == 0)
			{
				pdu.setContextEngineID(_currentEngine == null ? EMTPTY_BYTE : _currentEngine.getEngineID());
			}
		}
		else
		{
			// For v1/v2c, set requests carry the write community and all other requests the read
			// community.
			pdu.setCommunity(pdu.getCommand() == SET_REQUEST ? _starget.getWriteCommunity()
				: _starget.getReadCommunity());
		}
		pdu.setDestinationAddress(_starget.getHost());
		pdu.setDestinationPort(_starget.getPort());
	}

	/**
	 * Encodes a PDU as a whole message: v1/v2c with the community, v3 with the agent's engine and
	 * the user (unauthenticated with an empty engine while discovering).
	 */
	byte[] encodeMessage(SnmpPdu pdu) throws SnmpException
	{
		if (pdu.getVersion() != 3)
		{
			return SnmpPdu.encodePdu(pdu);
		}
		PduMessage msg = new PduMessage(pdu);
		int length;
		// Without a known engine the message goes out with an empty engine ID, boots and time 0,
		// and no user.
		if (_inDiscovery || _currentEngine == null)
		{
			length = msg.processRequest(EMTPTY_BYTE, 0, 0, this, null);
		}
		else
		{
			length = msg.processByEngine(_currentEngine, this, _currentUser);
		}
		// Only the first length bytes of the result buffer belong to the message.
		byte[] bytes = new byte[length];
		System.arraycopy(msg.getResult(), 0, bytes, 0, length);
		return bytes;
	}

	/**
	 * Sends a PDU once. With track set, the listen thread is started and keeps the request: it
	 * resends it after each period while retries remain, and listeners get the response or a
	 * TimeoutMessage.
	 */
	void sendPdu(SnmpPdu pdu, boolean track) throws IOException
	{
		byte[] data = encodeMessage(pdu);
		_transportLayer.send(new Packet(data, data.length));
		if (track)
		{
			startThread();
			((SessionListenThread)_thread).addTask(pdu);
		}
	}

	/**
	 * The listen thread of this session matches responses to tracked requests.
	 */
	public synchronized void startThread()
	{
		// One listen thread per session. It is synchronized, so concurrent callers cannot start
		// two.
		if (_thread != null)
		{
			return;
		}
		_thread = new SessionListenThread(this);
		_thread.start();
	}

	/**
	 * Receives one response for the listen thread; null after a receive timeout or for a packet
	 * that does not decode.
	 */
	protected Object receiveObject() throws IOException
	{
		Packet packet = new Packet(RECEIVE_BUFFER_SIZE);
		int length;
		try
		{
			length = _transportLayer.receive(packet);
		}
		catch (SocketTimeoutException e)
		{
			return null;
		}
		Object result = decodeResponse(packet, length, -1);
		if (result instanceof PduMessage)
		{
			PduMessage msg = (PduMessage)result;
			// A v3 message that carries an error counts the same as a packet that does not decode.
			return msg.getErrorMessage() == null ? msg.getResultPdu() : null;
		}
		return result;
	}

	/**
	 * Decodes a received packet: an SnmpPdu for v1/v2c (null when it is no response to
	 * requestID, or -1 for any), a PduMessage for v3 (null when it answers another message).
	 */
	Object decodeResponse(Packet packet, int length, int requestID)
	{
		byte[] data = packet.getData();
		try
		{
			SnmpPdu pdu;
			if (BerDecoder.getSnmpVersion(data, length) == 3)
			{
				PduMessage msg = PduMessage.decodePduMsg(requestID, data, length, this);
				if (msg.getErrorMessage() != null)
				{
					return msg;
				}
				if (!(msg.getResultPdu() instanceof SnmpPdu))
				{
					return null;
				}
				pdu = (SnmpPdu)msg.getResultPdu();
				setPeer(pdu, packet);
				return msg;
			}
			pdu = SnmpPdu.decodePdu(data, length);
			// Only responses are accepted. A requestID of -1 matches any request ID.
			if (pdu == null || pdu.getCommand() != GET_RESPONSE
				|| (requestID >= 0 && pdu.getRequestID() != requestID))
			{
				return null;
			}
			setPeer(pdu, packet);
			return pdu;
		}
		catch (SnmpSecurityException e)
		{
			Logger2.warn("Received packet couldn't be decoded: " + e.getMessage());
			return null;
		}
	}

	/**
	 * A response names the agent as source and, like its request, as destination.
	 */
	private void setPeer(SnmpPdu pdu, Packet packet)
	{
		if (packet.getIpAddress() != null)
		{
			pdu.setSourceAddress(packet.getIpAddress().getHostAddress());
		}
		pdu.setSourcePort(_starget.getPort());
		pdu.setDestinationAddress(_starget.getHost());
		pdu.setDestinationPort(_starget.getPort());
	}

	/**
	 * Waits up to the timeout for the answer to requestID, a PduMessage when v3 is set, else an
	 * SnmpPdu; null on timeout.
	 */
	private Object waitForResponse(int requestID, boolean v3) throws IOException
	{
		// The deadline covers the whole call, so skipped packets do not restart it. With a 3000 ms
		// timeout and a stray packet after 1000 ms, 2000 ms are left for the next receive.
		long deadline = _timeout > 0 ? System.currentTimeMillis() + _timeout : 0L;
		Packet packet = new Packet(RECEIVE_BUFFER_SIZE);
		while (true)
		{
			int wait = 0;
			if (deadline != 0L)
			{
				wait = (int)(deadline - System.currentTimeMillis());
				if (wait <= 0)
				{
					return null;
				}
			}
			_transportLayer.setTimeout(wait);
			int length;
			try
			{
				length = _transportLayer.receive(packet);
			}
			catch (SocketTimeoutException e)
			{
				return null;
			}
			Object response = decodeResponse(packet, length, requestID);
			// The kind must match the request: a v1/v2c reply is skipped while waiting for a v3
			// one, and the other way round.
			if (response != null && (response instanceof PduMessage) == v3)
			{
				return response;
			}
		}
	}

	private int getTries()
	{
		// A try count of 0 or less still sends once.
		return _tries > 0 ? _tries : 1;
	}

	private SnmpException timeoutException()
	{
		return new SnmpException("Request timed out (" + _starget.getHost() + ":" + _starget.getPort() + ")");
	}

	/**
	 * Sends a v3 message and returns the decoded answer, resending on each timeout while retries
	 * remain.
	 */
	private PduMessage exchangeMessage(SnmpPdu pdu) throws IOException, SnmpException
	{
		for (int i = 0; i < getTries(); i++)
		{
			// Encoded anew on every try. The v1/v2c path in sendRequest sends the same bytes each
			// time.
			byte[] data = encodeMessage(pdu);
			_transportLayer.send(new Packet(data, data.length));
			PduMessage msg = (PduMessage)waitForResponse(pdu.getRequestID(), true);
			if (msg != null)
			{
				return msg;
			}
		}
		throw timeoutException();
	}

	/**
	 * Sends the request and returns the agent's response. SNMPv3 requests discover the engine
	 * first, are sent again once after a notInTimeWindows or unknownEngineID report and, where
	 * it applies, with the other AES key expansion; other USM errors come back as a PDU whose
	 * isSnmpV3AuthenticationFailed() is true.
	 */
	synchronized SnmpPdu sendRequest(SnmpPdu request) throws IOException, SnmpException
	{
		if (_state == 3)
		{
			throw new IOException("Session is closed");
		}
		if (getVersion() != 3)
		{
			preparePdu(request);
			byte[] data = encodeMessage(request);
			// Each try sends the same bytes with the same request ID, so a late answer to an
			// earlier try is also accepted.
			for (int i = 0; i < getTries(); i++)
			{
				_transportLayer.send(new Packet(data, data.length));
				SnmpPdu response = (SnmpPdu)waitForResponse(request.getRequestID(), false);
				if (response != null)
				{
					return response;
				}
			}
			throw timeoutException();
		}

		// Discovery runs only while no engine is known, which means once per session unless the
		// engine is cleared.
		if (_currentEngine == null)
		{
			discoverEngine();
		}
		// Each recovery runs at most once per call. The loop therefore ends after at most four
		// exchanges: the first and one each for resync, rediscovery and key switch.
		boolean resynced = false;
		boolean rediscovered = false;
		boolean switched = false;
		while (true)
		{
			preparePdu(request);
			PduMessage msg = exchangeMessage(request);
			int usmError = 0;
			String error = msg.getErrorMessage();
			SnmpPdu response = error == null ? (SnmpPdu)msg.getResultPdu() : null;
			if (error != null)
			{
				int code = msg.getErrorCode();
				// 1003 maps to 2, 1004 to 4 and 1006 to 6. Any other code below 1000 is thrown.
				// Any other code of 1000 or more becomes 0 and ends in the failed PDU below.
				usmError = code == 1003 ? USM_NOT_IN_TIME_WINDOWS : code == 1004 ? USM_UNKNOWN_ENGINE_IDS
					: code == 1006 ? USM_DECRYPTION_ERRORS : code < 1000 ? -1 : 0;
				if (usmError < 0)
				{
					throw new SnmpException(error);
				}
			}
			else if (response.getCommand() == REPORT)
			{
				// A report without a usmStats binding keeps -1 and ends in the failed PDU. It is
				// not thrown.
				usmError = -1;
				if (response.getVarBindCount() > 0)
				{
					String oid = response.getFirstVarBind().getName().toString();
					if (oid.startsWith(USM_STATS_PREFIX))
					{
						// The prefix has nine arcs, so get(9) reads the arc after it:
						// .1.3.6.1.6.3.15.1.1.4.0 gives 4.
						usmError = new Oid(oid).get(9);
					}
				}
			}
			else
			{
				// Listeners hear of the switch only once a request has succeeded with it.
				if (switched)
				{
					fireChange();
				}
				return response;
			}

			if (usmError == USM_NOT_IN_TIME_WINDOWS && !resynced)
			{
				resynced = true;
				// The engine takes the boots and time from the report, and the resend uses them.
				_currentEngine.setEngineBoots(msg.getEngineBoots());
				_currentEngine.setEngineTime(msg.getEngineTime());
				continue;
			}
			if (usmError == USM_UNKNOWN_ENGINE_IDS && !rediscovered)
			{
				rediscovered = true;
				removeEngine(_currentEngine);
				// Cleared so preparePdu fills in the engine ID found by the new discovery.
				request.setContextEngineID(null);
				discoverEngine();
				continue;
			}
			if (usmError == USM_DECRYPTION_ERRORS && !switched && switchKeyExpansion())
			{
				switched = true;
				continue;
			}
			if (switched)
			{
				// Switches back, so a failed attempt leaves the user with its first key expansion.
				switchKeyExpansion();
			}
			Logger2.warn("SNMPv3 request failed: " + (error != null ? error : response.toString()));
			// A copy of the request marked as a failed report. Walks and table reads stop on it
			// through isSnmpV3AuthenticationFailed.
			SnmpPdu failed = new SnmpPdu(request);
			failed.setCommand(REPORT);
			failed._isAuthFailed = true;
			return failed;
		}
	}

	// ------------------------------------------------------------------ requests

	private SnmpPdu request(int command, Oid[] oids) throws IOException, SnmpException
	{
		SnmpPdu pdu = new SnmpPdu(command);
		pdu.setOIDs(oids);
		return sendRequest(pdu);
	}

	public SnmpPdu snmpGetRequest(String oid) throws IOException, SnmpException
	{
		return snmpGetRequest(new Oid(oid));
	}

	public SnmpPdu snmpGetRequest(String[] oids) throws IOException, SnmpException
	{
		return snmpGetRequest(toOids(oids));
	}

	public SnmpPdu snmpGetRequest(Oid oid) throws IOException, SnmpException
	{
		return snmpGetRequest(new Oid[] { oid });
	}

	public SnmpPdu snmpGetRequest(Oid[] oids) throws IOException, SnmpException
	{
		return request(GET_REQUEST, oids);
	}

	public SnmpPdu snmpGetNextRequest(String oid) throws IOException, SnmpException
	{
		return snmpGetNextRequest(new Oid(oid));
	}

	public SnmpPdu snmpGetNextRequest(String[] oids) throws IOException, SnmpException
	{
		return snmpGetNextRequest(toOids(oids));
	}

	public SnmpPdu snmpGetNextRequest(Oid oid) throws IOException, SnmpException
	{
		return snmpGetNextRequest(new Oid[] { oid });
	}

	public SnmpPdu snmpGetNextRequest(Oid[] oids) throws IOException, SnmpException
	{
		return request(GET_NEXT_REQUEST, oids);
	}

	/**
	 * Get-bulk (SNMPv2c/v3): the first nonRepeaters OIDs are fetched once, each of the others up
	 * to maxRepetitions times.
	 */
	public SnmpPdu snmpGetBulkRequest(Oid[] oids, int nonRepeaters, int maxRepetitions)
		throws IOException, SnmpException
	{
		SnmpPdu pdu = new SnmpPdu(GET_BULK_REQUEST);
		pdu.setOIDs(oids);
		pdu.setNonRepeaters(nonRepeaters);
		pdu.setMaxRepetitions(maxRepetitions);
		return sendRequest(pdu);
	}

	/**
	 * Sends the PDU's bindings as a set request, with the write community.
	 */
	public SnmpPdu snmpSetRequest(SnmpPdu pdu) throws IOException, SnmpException
	{
		// Overwrites the caller's PDU command.
		pdu.setCommand(SET_REQUEST);
		return sendRequest(pdu);
	}

	/**
	 * Sends an inform (sysUpTime.0 and snmpTrapOID.0 first, then the bindings) and returns the
	 * receiver's response.
	 */
	public SnmpPdu snmpInformRequest(long sysUpTime, Oid trapOid, VarBind[] varBinds)
		throws IOException, SnmpException
	{
		return sendRequest(new InformPdu(sysUpTime, trapOid, varBinds));
	}

	// ------------------------------------------------------------------ walks

	/**
	 * Walks from start with get-next, or with get-bulk when maxRepetitions is above 0. A subtree
	 * walk ends at the first OID outside start, a plain walk at the end of the MIB view or when
	 * the session is closed. Each response keeps only the bindings that belong to the walk and
	 * goes to the handler, or into result when there is none; the last has hasMore() false. A walk
	 * that finds nothing and meets no error hands the handler nothing.
	 * A response error other than the end of a v1 walk is put into error.
	 */
	void walk(Oid start, boolean subtreeOnly, int maxRepetitions, TrapHandler handler,
			  VarBindList result, SnmpError error) throws IOException, SnmpException
	{
		Oid current = start;
		while (_state != 3)
		{
			SnmpPdu request = new SnmpPdu(maxRepetitions > 0 ? GET_BULK_REQUEST : GET_NEXT_REQUEST);
			request.setOIDs(new Oid[] { current });
			if (maxRepetitions > 0)
			{
				request.setNonRepeaters(0);
				request.setMaxRepetitions(maxRepetitions);
			}
			SnmpPdu response = sendRequest(request);
			boolean more = true;
			int status = response.getErrorStatus();
			if (response.isSnmpV3AuthenticationFailed())
			{
				more = false;
				response.removeAllVarBinds();
				if (error != null)
				{
					error.setAuthFailed();
				}
			}
			else if (status != 0)
			{
				more = false;
				response.removeAllVarBinds();
				// An SNMPv1 agent answers get-next past the end of its MIB with status 2, so that
				// status ends a v1 walk without reporting an error.
				if (error != null && !(status == 2 && getVersion() == 0))
				{
					error.setErrorStatus(status);
					error.setErrorIndex(response.getErrorIndex());
				}
			}
			else
			{
				VarBind[] vbs = response.getVarBinds();
				int kept = 0;
				more = vbs.length > 0;
				while (kept < vbs.length)
				{
					Oid name = vbs[kept].getName();
					// Requiring each OID to be greater than the previous one stops the walk when
					// an agent returns the same or an earlier OID, which would otherwise loop
					// forever.
					if (isException(vbs[kept]) || (subtreeOnly && !name.startsWith(start))
						|| name.compareTo(current) <= 0)
					{
						more = false;
						break;
					}
					current = name;
					kept++;
				}
				if (kept < vbs.length)
				{
					// Only the bindings before the first rejected one are kept.
					response.removeAllVarBinds(kept);
				}
			}
			response.setHasMore(more);
			if (handler != null)
			{
				// a walk that finds nothing and meets no error hands the handler nothing
				if (current != start || response.getVarBindCount() > 0 || response.isSnmpV3AuthenticationFailed()
					|| (status != 0 && !(status == 2 && getVersion() == 0)))
				{
					handler.handleMsg(this, response);
				}
			}
			else
			{
				VarBind[] vbs = response.getVarBinds();
				for (int i = 0; i < vbs.length; i++)
				{
					result.add(vbs[i]);
				}
			}
			if (!more)
			{
				return;
			}
		}
	}

	static boolean isException(VarBind vb)
	{
		SnmpVariable value = vb.getValue();
		if (value == null)
		{
			return false;
		}
		int type = value.getType();
		return type == SnmpVariable.NO_SUCH_OBJECT || type == SnmpVariable.NO_SUCH_INSTANCE
			|| type == SnmpVariable.END_OF_MIB_VIEW;
	}

	public VarBind[] snmpGetSubtree(String oid) throws IOException, SnmpException
	{
		return snmpGetSubtree(new Oid(oid));
	}

	/**
	 * The bindings under oid, by get-next. An error response throws SnmpStatusException.
	 */
	public VarBind[] snmpGetSubtree(Oid oid) throws IOException, SnmpException
	{
		SnmpError error = new SnmpError();
		VarBind[] result = snmpGetSubtree(oid, error);
		if (error.getErrorStatus() != 0)
		{
			throw new SnmpStatusException(error.getErrorStatus());
		}
		return result;
	}

	/**
	 * The bindings under oid, by get-next; an error response ends the walk and is put into error.
	 */
	public VarBind[] snmpGetSubtree(Oid oid, SnmpError error) throws IOException, SnmpException
	{
		VarBindList result = new VarBindList();
		walk(oid, true, 0, null, result, error);
		return result.toArray();
	}

	public void snmpGetSubtree(String oid, TrapHandler handler) throws IOException, SnmpException
	{
		snmpGetSubtree(new Oid(oid), handler);
	}

	public void snmpGetSubtree(Oid oid, TrapHandler handler) throws IOException, SnmpException
	{
		walk(oid, true, 0, handler, null, null);
	}

	/**
	 * Get-bulk walk of the subtree under oid (SNMPv2c/v3).
	 */
	public void snmpBulkGetSubtree(Oid oid, TrapHandler handler, int maxRepetitions)
		throws IOException, SnmpException
	{
		walk(oid, true, maxRepetitions, handler, null, null);
	}

	public void snmpWalk(String oid, TrapHandler handler) throws IOException, SnmpException
	{
		snmpWalk(new Oid(oid), handler);
	}

	/**
	 * Get-next walk from oid to the end of the MIB view, or until the session is closed.
	 */
	public void snmpWalk(Oid oid, TrapHandler handler) throws IOException, SnmpException
	{
		walk(oid, false, 0, handler, null, null);
	}

	public void snmpBulkWalk(Oid oid, TrapHandler handler, int maxRepetitions) throws IOException, SnmpException
	{
		walk(oid, false, maxRepetitions, handler, null, null);
	}

	/**
	 * The instances of one table column; null when the agent answers with an error or does not
	 * answer.
	 */
	public VarBind[] snmpGetTableColumn(Oid column) throws IOException
	{
		try
		{
			SnmpError error = new SnmpError();
			VarBind[] result = snmpGetSubtree(column, error);
			// Error responses and SnmpExceptions give null. An IOException still propagates.
			return error.getErrorStatus() == 0 ? result : null;
		}
		catch (SnmpException e)
		{
			Logger2.error(e);
			return null;
		}
	}

	// ------------------------------------------------------------------ tables

	/**
	 * The table node for a table or entry name or OID, or null when no loaded MIB has it.
	 */
	static MibNode lookupTableNode(String nameOrOid)
	{
		MibNode node = SearchUtil.get(nameOrOid);
		if (node != null && node.isTableEntryNode())
		{
			// An entry node is replaced by its table node.
			node = (MibNode)node.getParent();
		}
		return node != null && node.isTableNode() ? node : null;
	}

	public SnmpTable snmpGetTable(String tableName) throws IOException, SnmpException
	{
		return snmpGetTable(tableName, -1);
	}

	/**
	 * Reads a table of a loaded MIB, at most maxVarBindCount bindings per request (all columns
	 * when 0 or less). Returns null when no loaded MIB knows the table. The table keeps this
	 * session for polling.
	 */
	public SnmpTable snmpGetTable(String tableName, int maxVarBindCount) throws IOException, SnmpException
	{
		MibNode node = lookupTableNode(tableName);
		if (node == null)
		{
			return null;
		}
		SnmpTable table = new SnmpTable(node.getName().toString());
		table._session = this;
		table._maxVarBindCount = maxVarBindCount;
		snmpGetTable(node, table, maxVarBindCount);
		return table;
	}

	/**
	 * Fills the table model. Without a loaded MIB for it, a numeric table OID is walked and its
	 * columns are taken from the OIDs (table.1.column.index).
	 */
	public void snmpGetTable(String tableName, SnmpTable table, int maxVarBindCount)
		throws IOException, SnmpException
	{
		MibNode node = lookupTableNode(tableName);
		if (node != null)
		{
			snmpGetTable(node, table, maxVarBindCount);
			return;
		}
		Oid tableOid;
		try
		{
			tableOid = new Oid(tableName);
		}
		catch (NumberFormatException e)
		{
			// A name that no loaded MIB knows and that is not a dotted number ends here.
			throw new SnmpException("Unknown table: " + tableName);
		}
		table.setTableOID(tableOid);
		// Table 1.2.3 gives entry 1.2.3.1. A binding 1.2.3.1.4.7 then gives column 1.2.3.1.4 and
		// index 7.
		Oid entry = new Oid(tableOid).append(new int[] { 1 });
		VarBind[] vbs = snmpGetSubtree(entry);
		// The TreeMap drops duplicate columns and sorts them in OID order.
		TreeMap columns = new TreeMap();
		for (int i = 0; i < vbs.length; i++)
		{
			Oid name = vbs[i].getName();
			if (name.getLength() > entry.getLength())
			{
				columns.put(name.suboid(0, entry.getLength() + 1), null);
			}
		}
		Oid[] columnOids = (Oid[])columns.keySet().toArray(new Oid[columns.size()]);
		for (int i = 0; i < columnOids.length; i++)
		{
			table.setColumnOID(i, columnOids[i].toString());
			table.setColumnName(i, columnOids[i].toString());
		}
		addRows(table, columnOids, vbs);
	}

	/**
	 * Fills the table model with the columns of the MIB table (or entry) node: names, OIDs and
	 * syntax from the MIB, values read with get-next over all columns at once, at most
	 * maxVarBindCount per request. Rows missing in a column get an empty binding.
	 */
	public void snmpGetTable(MibNode tableNode, SnmpTable table, int maxVarBindCount)
		throws IOException, SnmpException
	{
		MibNode node = tableNode.isTableEntryNode() ? (MibNode)tableNode.getParent() : tableNode;
		MibNode entry = (MibNode)node.getFirstChild();
		table.setTableName(node.getName().toString());
		table.setTableOID(node.getOID());
		// An entry-less table gets no columns and no rows.
		int count = entry == null ? 0 : entry.getChildNodeCount();
		Oid[] columns = new Oid[count];
		for (int i = 0; i < count; i++)
		{
			MibNode column = (MibNode)entry.getChildNode(i);
			columns[i] = column.getOID();
			table.setColumnName(i, column.getName().toString());
			table.setColumnOID(i, columns[i].toString());
			table.setColumnDataType(i, column.getSyntaxType());
		}

		VarBindList values = new VarBindList();
		Oid[] current = new Oid[count];
		System.arraycopy(columns, 0, current, 0, count);
		boolean[] done = new boolean[count];
		int active = count;
		// With 10 columns and a maximum of 4, the requests carry 4, 4 and 2 OIDs while all columns
		// are active.
		int chunkSize = maxVarBindCount > 0 ? maxVarBindCount : count;
		while (active > 0 && _state != 3)
		{
			int[] chunk = new int[Math.min(chunkSize, active)];
			// Takes the first unfinished columns each round, so the columns are walked in blocks:
			// the first chunk runs to its end before later columns are requested.
			for (int c = 0, n = 0; n < chunk.length; c++)
			{
				if (!done[c])
				{
					chunk[n++] = c;
				}
			}
			Oid[] oids = new Oid[chunk.length];
			for (int j = 0; j < chunk.length; j++)
			{
				oids[j] = current[chunk[j]];
			}
			SnmpPdu response = snmpGetNextRequest(oids);
			if (response.isSnmpV3AuthenticationFailed())
			{
				table._authFailureOID = response.getVarBindCount() > 0 ? response.getFirstVarBind().getName() : null;
				break;
			}
			int status = response.getErrorStatus();
			// Error index is 1-based, so 0 (no index) becomes -1 and is ignored.
			int errorIndex = response.getErrorIndex() - 1;
			if (status == 2 && getVersion() == 0 && errorIndex >= 0 && errorIndex < chunk.length)
			{
				// v1: that column has passed the end of the MIB view
				done[chunk[errorIndex]] = true;
				active--;
				continue;
			}
			if (status != 0)
			{
				throw new SnmpStatusException(status);
			}
			VarBind[] vbs = response.getVarBinds();
			for (int j = 0; j < chunk.length; j++)
			{
				int c = chunk[j];
				// A column is done when its binding is missing, holds an exception value, leaves
				// the column, or does not move past the last OID.
				if (j >= vbs.length || isException(vbs[j]) || !vbs[j].getName().startsWith(columns[c])
					|| vbs[j].getName().compareTo(current[c]) <= 0)
				{
					done[c] = true;
					active--;
					continue;
				}
				current[c] = vbs[j].getName();
				values.add(vbs[j]);
			}
		}
		addRows(table, columns, values.toArray());
	}

	/**
	 * Sorts the bindings into rows by the index after their column OID, in index order.
	 */
	static void addRows(SnmpTable table, Oid[] columns, VarBind[] vbs)
	{
		// The TreeMap keyed by index puts rows in index order. A column with no value for an index
		// leaves null in that slot.
		TreeMap rows = new TreeMap();
		for (int i = 0; i < vbs.length; i++)
		{
			Oid name = vbs[i].getName();
			for (int c = 0; c < columns.length; c++)
			{
				// The length check keeps the column OID itself out. The first matching column
				// takes the binding.
				if (name.getLength() > columns[c].getLength() && name.startsWith(columns[c]))
				{
					Oid index = name.suboid(columns[c].getLength());
					VarBind[] row = (VarBind[])rows.get(index);
					if (row == null)
					{
						row = new VarBind[columns.length];
						rows.put(index, row);
					}
					row[c] = vbs[i];
					break;
				}
			}
		}
		for (Iterator it = rows.entrySet().iterator(); it.hasNext();)
		{
			table.addRow((VarBind[])((Map.Entry)it.next()).getValue());
		}
	}
}
