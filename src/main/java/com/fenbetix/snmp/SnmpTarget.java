package com.fenbetix.snmp;

import com.fenbetix.util.LinkedHashTable;
import com.fenbetix.util.StringUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * SnmpTarget represents one SNMP trap destination.
 */
public class SnmpTarget implements Serializable
{
	int _port;
	int _version;
	String _hostName;
	String _community;
	boolean _isInform = false;
	/**
	 * New targets start enabled. The flag is neither read from nor written to the attribute map.
	 */
	boolean _isEnabled = true;
	Map _attributes;

	public SnmpTarget()
	{
	}

	public SnmpTarget(String hostName, int port, String community, int version, boolean isInform)
	{
		_hostName = hostName;
		_community = community;
		_version = version;
		_port = port;
		_isInform = isInform;
	}

	/**
	 * Reads the keys hostname, community, version, isInform and port. A missing or non-numeric
	 * version or port throws NumberFormatException. The map is kept as-is and returned by toMap().
	 */
	public SnmpTarget(Map attr)
	{
		_hostName = (String)attr.get("hostname");
		_community = (String)attr.get("community");
		setVersion(Integer.parseInt((String)attr.get("version")));
		_isInform = StringUtil.getBool((String)attr.get("isInform"));
		_port = Integer.parseInt((String)attr.get("port"));
		_attributes = attr;
	}

	/**
	 * Returns the SNMP version of the target
	 */
	public int getVersion()
	{
		return _version;
	}

	/**
	 * Sets the SNMP version of the target
	 */
	public void setVersion(int version)
	{
		_version = version;
	}

	/**
	 * Returns the UDP port of the target SNMP agent
	 * @return the port number of target agent
	 */
	public int getPort()
	{
		return _port;
	}

	/**
	 * Sets the port for the target SNMP agent.
	 * @param port - the port number of target agent
	 */
	public void setPort(int port)
	{
		_port = port;
	}

	/**
	 * Returns the community of the target.
	 * @return the community of target
	 */
	public String getCommunity()
	{
		return _community;
	}

	/**
	 * Sets the community of the target.
	 * @param community - the community of target
	 */
	public void setCommunity(String community)
	{
		_community = community;
	}

	/**
	 * Returns the hostname/ip address of the target SNMP agent
	 * @return the hostname/ip address of target agent
	 */
	public String getHostName()
	{
		return _hostName;
	}

	/**
	 * Sets the hostname/ip address of the target SNMP agent.
	 * @param hostName the hostname/IP address of target agent
	 */
	public void setHostName(String hostName)
	{
		_hostName = hostName;
	}

	/**
	 * if it's true, this target will receive inform PDUs.
	 */
	public boolean isInform()
	{
		return _isInform;
	}

	/**
	 * set the target to receive inform PDUs
	 */
	public void setInform(boolean inform)
	{
		_isInform = inform;
	}

	/**
	 * If target is enabled, this will return true.
	 */
	public boolean isEnabled()
	{
		return _isEnabled;
	}

	/**
	 * Enable/disable the target.
	 * @param enable true, enable the target; false, disable the target
	 */
	public void setEnabled(boolean enable)
	{
		_isEnabled = enable;
	}

	/**
	 * Returns a string representation of this SnmpTarget object.
	 */
	@Override
	public String toString()
	{
		return "hostName=" + _hostName + ", port=" + _port + ", version=" + _version;
	}

	/**
	 * Get the property for the specified key.
	 * @return the value of the specified key
	 */
	public String getProperty(String key)
	{
		return (String)toMap().get(key);
	}

	/**
	 * Set the property for the specified key.
	 * @param key the name of the specified key
	 * @param value the value should be set for the specified key
	 */
	public void setProperty(String key, String value)
	{
		// Writes only to the map. The fields and their getters keep their old values.
		toMap().put((key), (value));
	}

	/**
	 * Built from the fields on the first call and cached afterwards, so later setter calls do not
	 * update it. port and version are stored as decimal strings, and isInform as "yes" or "no".
	 */
	public Map toMap()
	{
		if(_attributes == null)
		{
			Map map = new LinkedHashTable();

			map.put("hostname", _hostName);
			map.put("port", "" + _port);
			map.put("community", _community);
			map.put("version", "" + _version);
			map.put("isInform", _isInform ? "yes" : "no");

			_attributes = map;
		}

		return _attributes;
	}
}
