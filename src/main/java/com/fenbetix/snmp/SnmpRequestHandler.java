package com.fenbetix.snmp;

import com.fenbetix.net.server.DataHandler;
import com.fenbetix.net.server.Packet;
import com.fenbetix.net.server.Server;
import com.fenbetix.net.server.ServerState;
import com.fenbetix.net.server.UdpRequest;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.ResultHolder;
import com.fenbetix.util.StringUtil;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.Map;

/**
 * Answers the SNMP requests that the SnmpAdaptorServer (UDP) of an agent receives: decodes the
 * message (SNMPv3 through PduMessage, with the engine ID and users of the agent's config), lets
 * the agent check the request and answer its varbinds, and sends the response to the sender.
 */
class SnmpRequestHandler implements DataHandler
{
	final SnmpAgentCore agent;
	/** the agent's SNMP engine ID, null when the config gives none (no SNMPv3 then) */
	byte[] _engineID;
	/** holds the agent's USM users for SNMPv3 messages */
	SnmpSession _v3Session;

	SnmpRequestHandler(SnmpAgentCore agent)
	{
		this.agent = agent;
	}

	/**
	 * Takes the engine ID and the users of the agent's config.
	 */
	public void initialize()
	{
		AgentConfig config = agent.getConfig();
		// Without an engine ID no users are loaded and _v3Session stays null. handleData then
		// drops every SNMPv3 request.
		if (config._engineID == null)
			return;
		_engineID = StringUtil.toBytes(config._engineID);
		SecurityInit.initialize();
		_v3Session = new SnmpSession();
		for (Iterator it = config._userTable.values().iterator(); it.hasNext();)
		{
			Map user = (Map) it.next();
			_v3Session.addUsmUser(new SnmpUserSecurityParams((String) user.get("name"), (String) user.get("authProtocol"),
					(String) user.get("authPassword"), AgentConfig.getInt(user, "privProtocol", 0),
					(String) user.get("privPassword"), _engineID));
		}
		_v3Session.addEngine(_engineID);
	}

	public void handleData(Server server, Object sockData, Packet packet)
	{
		UdpRequest request = (UdpRequest) sockData;
		InetAddress address = request.getAddress();
		int port = request.getPort();
		byte[] data = packet.getData();
		int length = packet.getLength();
		try
		{
			DatagramSender sender = new UdpTransport(request.getServerSocket());
			PduMessage msg = null;
			SnmpVariable var;
			// sysUpTime counts hundredths of a second, so 12345 gives an engine time of 123
			// seconds.
			int engineTime = (int) (SnmpAgentCore.getSysUpTime() / 100);
			int engineBoots = agent.getConfig()._engineBoots;
			if (BerDecoder.getSnmpVersion(data, length) == 3)
			{
				if (_engineID == null)
				{
					Logger2.warn("Can't answer SNMPv3 requests because engineID is not provided.");
					return;
				}
				msg = PduMessage.decodePduMsg(-1, data, length, _v3Session, 1, _engineID);
				// A positive result means the discovery check has dealt with the message, so no
				// normal response follows.
				if (DiscoveryChecker.checkDiscovery(msg, _engineID, engineTime, engineBoots, sender, address, port,
						_v3Session, null, null, null) > 0)
					return;
				var = msg.getResultPdu();
			}
			else
				var = new BerDecoder(data, length).decodePdu(false);
			if (!(var instanceof SnmpPdu))
			{
				Logger2.warn("Received packet couldn't be decoded.");
				return;
			}
			SnmpPdu pdu = (SnmpPdu) var;
			int command = pdu.getCommand();
			// Only get, getnext, set and getbulk are answered. Any other PDU is dropped without a
			// reply.
			if (command != -96 && command != -95 && command != -93 && command != -91)
				return;
			// A request that fails the agent's check gets no response at all.
			if (agent.checkPdu(pdu, address) != SnmpError.NO_ERROR)
				return;
			answer(pdu, address);
			// Set only after answer, because answer branches on the request's command.
			pdu.setCommand(-94); // response
			if (msg != null)
				PduSender.sendPdu(pdu, msg, sender, address, port, _engineID, engineTime, engineBoots, _v3Session, false);
			else
				PduSender.sendPdu(pdu, sender, address, port, false);
		}
		catch (Exception e)
		{
			Logger2.error(e);
		}
	}

	/**
	 * Replaces the varbinds of the GET, GETNEXT, GETBULK or SET request pdu by the agent's
	 * answers; on an error pdu keeps its varbinds and gets the error status and index.
	 */
	void answer(SnmpPdu pdu, InetAddress address)
	{
		VarBind[] request = pdu.getVarBinds();
		VarBindList vbl = new VarBindList();
		SnmpError e = new SnmpError();
		int command = pdu.getCommand();
		int version = pdu.getVersion();
		int status = 0;
		if (command == -93)
			status = agent.processVarBinds(pdu, address, request, vbl, e);
		else if (command == -91)
		{
			// Clamped to the varbind count: -2 becomes 0, and 5 with 3 varbinds becomes 3.
			int nonRepeaters = Math.max(0, Math.min(pdu.getNonRepeaters(), request.length));
			for (int i = 0; i < nonRepeaters; i++)
				agent.processRequest(i, new ResultHolder(), -95, version, pdu, address, new VarBind(request[i]), vbl, e);
			VarBind[] last = new VarBind[request.length - nonRepeaters];
			for (int j = 0; j < last.length; j++)
				last[j] = new VarBind(request[nonRepeaters + j]);
			// each repetition walks on from the OIDs the last one found, until all are at the end
			boolean more = last.length > 0;
			// A maxRepetitions of 0 or less gives only the non-repeater results.
			for (int r = 0; more && r < pdu.getMaxRepetitions(); r++)
			{
				more = false;
				for (int j = 0; j < last.length; j++)
				{
					agent.processRequest(nonRepeaters + j, new ResultHolder(), -95, version, pdu, address, last[j], vbl, e);
					// Looks at the binding added last, so it relies on processRequest adding
					// exactly one binding per call. The loop goes on while any repeater is short
					// of EndOfMibView.
					more |= !(vbl.get(vbl.size() - 1).getValue() instanceof EndOfMibView);
				}
			}
		}
		else
		{
			// Stops at the first binding that returns a positive status.
			for (int i = 0; status == 0 && i < request.length; i++)
				status = agent.processRequest(i, new ResultHolder(), command, version, pdu, address, new VarBind(request[i]),
						vbl, e);
		}
		// On error the request's own varbinds are sent back with the error status and index.
		if (status > 0)
		{
			pdu.setErrorStatus(e.errorStatus);
			pdu.setErrorIndex(e.errorIndex);
			return;
		}
		pdu.setVarBinds(vbl);
	}

	public int handleNewConnection(ServerState server, Socket socket)
	{
		return 0;
	}

	public void cleanup()
	{
	}

	public boolean shouldExit()
	{
		return false;
	}

	/**
	 * The copy shares the agent but not _engineID or _v3Session. It needs initialize before it can
	 * answer SNMPv3.
	 */
	public DataHandler copy()
	{
		return new SnmpRequestHandler(agent);
	}
}
