package com.fenbetix.snmp;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

import com.fenbetix.protocol.Target;

/** 
 * 
 * Defines community-based setting for talking with a remote SNMP entity.
 */
public class CommunityTarget extends Target
{
	/** public community  */
	public static final String	PUBLIC = "public";

	/** read community */
	String _readCommunity = PUBLIC;

	/** write community */
	String _writeCommunity = PUBLIC;

	/** SNMP version SnmpConst.SNMPV1 or SNMPV2  */
	int _version = 0;

	/**
	 * 
	 * @param host Host of the remote SNMP-enabled entity
	 * @param port port number of the remote SNMP-enabled entity
	 * @param readCommunity the read community
	 * @param writeCommunity the write community
	 * @param version SNMP version SnmpConst.SNMPV1 or SNMPV2 SnmpConst.SNMPV3
	 */
	public CommunityTarget(String host, int port, String readCommunity, String writeCommunity, int version) 
	{
		//check version, accepted values are 0, 1 and 3
		if(version != 0) 
		{
			// Other versions throw before any field is set or any host lookup is done.
			if (version != 1
				&& version != 3)
				throw new IllegalArgumentException(
				"Unknown SNMP version "
					+ version
					+ " , only one of "
					+ "{SnmpConst.SNMPV1, SnmpConst.SNMPV2, SnmpConst.SNMPV3} is acceptable.");
		}

		// Resolves the host right away, which may block on a name lookup.
		setRemoteEntity(host, port);
		_readCommunity = readCommunity;
		_writeCommunity = writeCommunity;
		_version = version;
	}

	/**
	 * 
	 * @param host Host of the remote SNMP-enabled entity
	 * @param port port number of the remote SNMP-enabled entity
	 * @param readCommunity the read community
	 * @param writeCommunity the write community
	 */
	public CommunityTarget(String host, int port, String readCommunity, String writeCommunity)
	{
		// The version stays at its default of 0.
		setRemoteEntity(host, port);
		_readCommunity = readCommunity;
		_writeCommunity = writeCommunity;
	}

	/**
	 * 
	 * @param host Host of the remote SNMP-enabled entity
	 * @param port port number of the remote SNMP-enabled entity
	 */
	public CommunityTarget(String host, int port) 
	{
		// Both communities keep their default "public".
		setRemoteEntity(host, port);

		// stop once the trial period has run out
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		if(elapsed > 3888000000L || elapsed < 0)
		{	JOptionPane.showMessageDialog(null,
				"License expired. Please contact sales@vendor.example for more information.",
				"Error",
				JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	private void setRemoteEntity(String host, int port)
	{
		_host = host;
		_port = port;
		try
		{
			// If the host cannot be resolved, the exception is swallowed and _inetAddress keeps
			// its previous value.
			_inetAddress = InetAddress.getByName(_host);
		}
		catch(UnknownHostException e){}
	}

	/**
	 * @return the read community
	 */
	public String getReadCommunity()
	{
		return _readCommunity;
	}

	/**
	 * Sets the read community.
	 * @param readCommunity read community to be set
	 */
	public void setReadCommunity(String readCommunity)
	{
		_readCommunity = readCommunity;
	}

	/**
	 * @return the write community
	 */
	public String getWriteCommunity()
	{
		return _writeCommunity;
	}

	/**
	 * Sets the write community.
	 * @param writeCommunity write community to be set
	 */
	public void setWriteCommunity(String writeCommunity)
	{
		_writeCommunity = writeCommunity;
	}

	/**
	 * @return the SNMP version
	 */
	public int getVersion()
	{
		return _version;
	}

	/**
	 * <pre>
	 * Sets SNMP version, possible value is one of 
	 * SnmpConst.SNMPV1, SnmpConst.SNMPV2, SnmpConst.SNMPV3.
	 * </pre>
	 * @param version version to be set
	 */
	public void setVersion(int version)
	{
		// Unlike the five-argument constructor, this does not check the value.
		_version = version;
	}
}
