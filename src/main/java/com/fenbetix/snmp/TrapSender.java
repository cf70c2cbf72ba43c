package com.fenbetix.snmp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;

/**
 * Sends SNMPv1, SNMPv2c and SNMPv3 traps from one local UDP socket. For SNMPv3 traps this side
 * is the authoritative engine: the engine ID comes with the user given to addV3Params, boots
 * and time are those of the local engine (TrapReceiver).
 */
public class TrapSender extends SnmpSession
{
	/**
	 * Created on first use by getInstance and then shared by every static sendTrap call, so all
	 * traps leave from the same local socket.
	 */
	private static TrapSender _instance;

	private transient UdpTransport _transport;

	/** "host:port" to the SNMPv3 user for the next trap sent there. */
	private Map _v3Params = new Hashtable();

	TrapSender() throws SocketException
	{
		super(0);
		_transport = new UdpTransport();
	}

	/**
	 * Synchronized so concurrent first calls build only one sender. If the socket cannot be
	 * opened, _instance stays null and the next call tries again.
	 */
	static synchronized TrapSender getInstance() throws SnmpTrapException
	{
		if (_instance == null)
		{
			try
			{
				_instance = new TrapSender();
			}
			catch (SocketException e)
			{
				throw new SnmpTrapException(e.getMessage());
			}
		}
		return _instance;
	}

	/**
	 * Sends an SNMPv1 trap with the community.
	 */
	public static void sendTrap(V1Trap trap, String host, int port, String community)
		throws SnmpTrapException, UnknownHostException
	{
		trap.setCommunity(community);
		byte[] data;
		try
		{
			data = V1Trap.encodeV1Trap(trap);
		}
		catch (SnmpException e)
		{
			throw new SnmpTrapException(e.getMessage());
		}
		getInstance().send(host, port, data, data.length);
	}

	/**
	 * Sends an SNMPv2c trap with the community or, when useV3Params is set and addV3Params gave
	 * a user for host:port, an SNMPv3 trap as that user. The user given is used by this one send.
	 */
	public static void sendTrap(String host, int port, V2Trap trap, boolean useV3Params, String community)
		throws SnmpTrapException, UnknownHostException
	{
		TrapSender sender = getInstance();
		SnmpUserSecurityParams user = useV3Params ? (SnmpUserSecurityParams)sender._v3Params.remove(host + ":" + port)
			: null;
		byte[] data;
		int length;
		try
		{
			if (user == null)
			{
				// The version field value 1 is SNMPv2c on the wire; 0 is v1 and 3 is v3.
				trap.setVersion(1);
				trap.setCommunity(community);
				data = SnmpPdu.encodePdu(trap);
				length = data.length;
			}
			else
			{
				byte[] engineID = user.getEngineID();
				// Authenticated levels need an engine ID because the keys are localized to it. A
				// noAuthNoPriv user may go out with an empty one.
				if (user.getSecurityLevel() > 0 && engineID.length == 0)
				{
					throw new SnmpTrapException("An engine ID is needed to send an authenticated SNMPv3 trap");
				}
				trap.setVersion(3);
				trap.setContextEngineID(engineID);
				// A context name already set on the trap is kept; otherwise the user's is used, or
				// an empty string.
				if (trap.getContextName() == null)
				{
					trap.setContextName(user.getContextName() == null ? "" : user.getContextName());
				}
				PduMessage msg = new PduMessage(trap);
				// The length returned here is what gets sent, not data.length.
				length = msg.processRequest(engineID, TrapReceiver.getEngineTime(), TrapReceiver.getEngineBoots(),
					sender, user);
				data = msg.getResult();
			}
		}
		catch (SnmpTrapException e)
		{
			// Lets an SnmpTrapException pass through with its own message unchanged.
			throw e;
		}
		catch (SnmpException e)
		{
			throw new SnmpTrapException(e.getMessage());
		}
		sender.send(host, port, data, length);
	}

	/**
	 * Gives the SNMPv3 user for the next trap to host:port; its keys are localized to engineID.
	 */
	public static void addV3Params(String userName, String authProtocol, String authPassword, int privProtocol,
								   String privPassword, byte[] engineID, String host, int port)
		throws SnmpTrapException
	{
		// A second call for the same host:port replaces the earlier user. A null engineID becomes
		// an empty one, which only noAuthNoPriv users can send with.
		SecurityInit.initialize();
		SnmpUserSecurityParams user = new SnmpUserSecurityParams(userName, authProtocol, authPassword,
			privProtocol, privPassword, engineID == null ? new byte[0] : engineID);
		getInstance()._v3Params.put(host + ":" + port, user);
	}

	/**
	 * Synchronized so sends through the one transport do not interleave. The host name lookup also
	 * runs inside the lock, so a slow lookup holds up other senders.
	 */
	synchronized void send(String host, int port, byte[] data, int length)
		throws SnmpTrapException, UnknownHostException
	{
		InetAddress address = InetAddress.getByName(host);
		try
		{
			_transport.send(address, port, data, length);
		}
		catch (IOException e)
		{
			throw new SnmpTrapException(e.getMessage());
		}
	}
}
