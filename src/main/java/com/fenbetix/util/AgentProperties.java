package com.fenbetix.util;

import com.fenbetix.snmp.SnmpUserSecurityParams;

import java.io.Serializable;

/**
 * An object of AgentProperties presents a snmp agent configuration
 */

public class AgentProperties implements Serializable {

	String ipAddress;
	int port;
	int version = 1;
	String readCommunity = "";
	String writeCommunity = "";
	String user = "";
	public static final String MD5 = "MD5";
	public static final String SHA = "SHA";
	public static final String SHA256 = "SHA256";
	public static final String SHA224 = "SHA224";
	public static final String SHA384 = "SHA384";
	public static final String SHA512 = "SHA512";
	String auth = MD5;
	String authPasswd = "";
	String priv = "DES";
	String privPasswd = "";
	String contextName = "";
	String engineID = "";
	String authKey = "";
	String privKey = "";
	boolean keyExpansionWithEngineID = true;

	public void setIPAddress(String ip) {
		this.ipAddress = ip;
	}

	/**
	 * Creates an agent properties instance from a string. The string is
	 * "IPAddress:port" format. If the string doesn't contain a colon (":"), the
	 * default port number is 161.
	 * 
	 * @param agentIPPort
	 *            "IPAddress:port" format.
	 */
	public AgentProperties(String agentIPPort) {
		// Accepts "ip", "ip:port" or "ip@port"; "@" is the separator for addresses that contain
		// colons themselves.
		int spliter = agentIPPort.indexOf(":");
		int atIndex = agentIPPort.indexOf("@");
		int splitIndex = -1;


		ipAddress = agentIPPort;
		port = 161;

		if (spliter > 0) {
			splitIndex = agentIPPort.indexOf(":", spliter+1);

		} else if (atIndex > 0) {
			splitIndex = agentIPPort.indexOf(":", spliter+1);
		}

		// a second colon without "@" means the whole string is the address
		if (splitIndex >= 0 && atIndex <= 0) {
			return;
		}
		splitIndex = atIndex;

		if (splitIndex > 0) {
			ipAddress = agentIPPort.substring(0, atIndex).trim();
			// Like the ":" branch, a non-numeric port throws NumberFormatException here, while
			// fromString instead falls back to 161.
			port = Integer.parseInt(agentIPPort.substring(atIndex + 1).trim());
		} else if (spliter > 0) {
			ipAddress = agentIPPort.substring(0, spliter).trim();
			port = Integer.parseInt(agentIPPort.substring(spliter + 1).trim());
		}
	}

	public AgentProperties(String ip, int port) {
		this.ipAddress = ip;
		this.port = port;
	}

	/**
	 * Creates an agent properties instance with v1/v2 community.
	 * 
	 * @param ip
	 *            IP address.
	 * @param port
	 *            SNMP port.
	 * @param version
	 *            snmp version.
	 * @param readComm
	 *            read community.
	 * @param writeComm
	 *            write community.
	 */
	public AgentProperties(String ip, int port, int version, String readComm,
			String writeComm) {
		this.ipAddress = ip.trim();
		this.port = port;
		this.version = version;
		this.readCommunity = readComm;
		this.writeCommunity = writeComm;
	}

	/**
	 * Creates an agent properties instance with v1/v2 community.
	 * 
	 * @param ip
	 *            IP address.
	 * @param port
	 *            SNMP port.
	 * @param readComm
	 *            read community.
	 */
	public AgentProperties(String ip, int port, String readComm) {
		this.ipAddress = ip.trim();
		this.port = port;
		this.readCommunity = readComm;
	}

	/**
	 * Creates an agent properties from an agent properties object
	 * 
	 * @param a
	 *            another agent object
	 */
	public AgentProperties(AgentProperties a) {
		this.ipAddress = a.ipAddress.trim();
		this.port = a.port;
		this.version = a.version;
		this.readCommunity = a.readCommunity;
		this.writeCommunity = a.writeCommunity;

		this.user = a.user;
		this.auth = a.auth;
		this.authPasswd = a.authPasswd;
		this.priv = a.priv;
		this.privPasswd = a.privPasswd;
		this.contextName = a.contextName;
		this.engineID = a.engineID;
		this.authKey = a.authKey;
		this.privKey = a.privKey;
		this.keyExpansionWithEngineID = a.keyExpansionWithEngineID;
	}

	public void setV3Params(String user, String auth, String authPasswd,
			String priv, String privPasswd, String contextName) {
		this.user = user;

		if (auth != null && auth.length() > 0) {
			this.auth = auth;
		}

		this.authPasswd = authPasswd;

		if (priv != null && priv.length() > 0) {
			this.priv = priv;
		}

		this.privPasswd = privPasswd;

		if (contextName != null) {
			this.contextName = contextName;
		}
	}

	private static boolean equals(String source, String dest) {
		return StringUtil.equals(source, dest);
	}

	public void setCommunity(String newCommunity) {
		this.readCommunity = newCommunity;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setAuthPwd(String authPwd) {
		this.authPasswd = authPwd;
	}

	public void setPrivPwd(String privPwd) {
		this.privPasswd = privPwd;
	}

	@Override
	public int hashCode() {
		// toString holds only the address and port, which matches equals, so equal objects hash
		// alike.
		return this.toString().hashCode();
	}

	public boolean set(String ip, String port, String version, String rCom,
			String wCom, String user, String auth, String authPasswd,
			String priv, String privPasswd, String contextName,
			boolean keyExpansionWithEngineID) {
		// The name is inverted here: the flag stays true only while every field is equal, and the
		// method returns its negation, so true means something changed.
		boolean hasChange = true;

		// The trimmed address is both compared and stored; a null ip throws NullPointerException
		// before any field is set.
		hasChange &= equals(ip = ip.trim(), this.ipAddress);
		this.ipAddress = ip;

		hasChange &= equals(port, "" + this.port);
		// Fields are assigned one after another, so a bad port or version string throws after the
		// earlier fields have already been overwritten.
		this.port = Integer.parseInt(port);

		hasChange &= equals(version, "" + this.version);
		this.version = Integer.parseInt(version);

		hasChange &= equals(rCom, this.readCommunity);
		this.readCommunity = rCom;

		hasChange &= equals(wCom, this.writeCommunity);
		this.writeCommunity = wCom;

		hasChange &= equals(user, this.user);
		this.user = user;

		hasChange &= equals(auth, this.auth);
		this.auth = auth;

		hasChange &= equals(authPasswd, this.authPasswd);
		this.authPasswd = authPasswd;

		hasChange &= equals(priv, this.priv);
		this.priv = priv;

		hasChange &= equals(privPasswd, this.privPasswd);
		this.privPasswd = privPasswd;

		hasChange &= equals(contextName, this.contextName);
		this.contextName = contextName;

		hasChange &= (keyExpansionWithEngineID == this.keyExpansionWithEngineID);
		this.keyExpansionWithEngineID = keyExpansionWithEngineID;

		return !hasChange;
	}

	/**
	 * Returns agent's IP address.
	 * 
	 * @return agent's IP address.
	 */
	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * Returns agent's port.
	 * 
	 * @return agent's port.
	 */
	public int getPort() {
		return port;
	}

	/**
	 * Returns agent's agent version.
	 * 
	 * @return agent's agent version.
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * Returns agent's read community.
	 * 
	 * @return agent's read community.
	 */
	public String getReadCommunity() {
		return readCommunity;
	}

	/**
	 * Returns agent's write community.
	 * 
	 * @return agent's write community.
	 */
	public String getWriteCommunity() {
		return writeCommunity;
	}

	/**
	 * Returns whether the agent uses SNMP v3
	 * 
	 * @return whether the agent uses SNMP v3
	 */
	public boolean isSnmpV3() {
		return (version == 3);
	}

	/**
	 * Returns agent's authentication algorithm.
	 * 
	 * @return agent's authentication algorithm.
	 */
	public String getAuth() {
		return auth;
	}

	/**
	 * Returns agent's authentication password.
	 * 
	 * @return agent's authentication password.
	 */
	public String getAuthPasswd() {
		return authPasswd;
	}

	/**
	 * Returns agent's user name
	 * 
	 * @return agent's user name
	 */
	public String getUser() {
		return user;
	}

	/**
	 * Sets the user name
	 * 
	 * @param user
	 *            user name
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Returns agent's context name
	 * 
	 * @return agent's context name
	 */
	public String getContextName() {
		return contextName;
	}

	/**
	 * Returns agent's privacy algorithm.
	 * 
	 * @return agent's privacy algorithm.
	 */
	public int getPriv() {
		return SnmpUserSecurityParams.getPriv(priv);
	}

	/**
	 * Returns agent's privacy password.
	 * 
	 * @return agent's privacy password.
	 */
	public String getPrivPasswd() {
		return privPasswd;
	}

	/**
	 * Sets engine ID of this user
	 * 
	 * @param engineIDStr
	 *            engine id string
	 */
	public void setEngineID(String engineIDStr) {
		this.engineID = engineIDStr;
	}

	public String getEngineID() {
		return engineID;
	}

	/**
	 * Sets the authentication key of this user
	 * 
	 * @param key
	 *            authentication key string
	 */
	public void setAuthKey(String key) {
		this.authKey = key;
	}

	public String getAuthKey() {
		return this.authKey;
	}

	/**
	 * Sets the privacy key of this user
	 * 
	 * @param key
	 *            privacy key string
	 */
	public void setPrivKey(String key) {
		this.privKey = key;
	}

	public String getPrivKey() {
		return this.privKey;
	}

	public void setKeyExpansionWithEngineID(boolean b) {
		keyExpansionWithEngineID = b;
	}

	public boolean getKeyExpansionWithEngineID() {
		return this.keyExpansionWithEngineID;
	}

	/**
	 * Tries "@" before ":", so "fe80::1@162" splits at the "@". A parse failure keeps 161 but
	 * still uses the split-off address.
	 */
	public static AgentProperties fromString(String str) {
		String ip = str.trim();
		int port = 161;
		int spliter = str.indexOf("@");

		try {
			if (spliter > 0) {
				ip = str.substring(0, spliter).trim();
				port = Integer.parseInt(str.substring(spliter + 1));
			} else {
				spliter = str.indexOf(":");

				if (spliter > 0 && str.indexOf(":", spliter + 1) < 0) {
					ip = str.substring(0, spliter).trim();
					port = Integer.parseInt(str.substring(spliter + 1));
				}
			}
		} catch (Exception ex) {
			// keep the default port
		}

		return new AgentProperties(ip, port);
	}

	@Override
	public String toString() {
		String str = ipAddress;

		if (port != 161) {
			str = ipAddress + ":" + port;

			// an address with two colons takes "@" before the port
			int colon = ipAddress.indexOf(":");
			if (colon > 0 && ipAddress.indexOf(":", colon + 1) > 0) {
				str = ipAddress + "@" + port;
			}
		}

		return str;
	}

	/**
	 * Compares this object to another object
	 * 
	 * @param ap
	 *            another AgentProperties object
	 * 
	 * @return true if the two objects have the same ip and port.
	 */
	@Override
	public boolean equals(Object ap) {
		if (ap == null) {
			return false;
		}

		if (!(ap instanceof AgentProperties)) {
			return false;
		}

		AgentProperties a = (AgentProperties) ap;

		// Only the address and port matter; two objects with different credentials or versions are
		// still equal.
		if ((ipAddress.equals(a.ipAddress) != true)
				|| (port != a.port)) {
			return false;
		}

		return true;
	}
}
