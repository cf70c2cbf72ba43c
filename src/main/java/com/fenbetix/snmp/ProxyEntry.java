/*
 * Holds one proxy forwarding rule: an OID subtree tied to a remote SNMP agent address, port,
 * timeout and credentials, and forwards get, get-next and set requests to that agent. The
 * constructor looks up a shared SnmpSession2 by "ip:port" in a static table, or creates and stores
 * one. Entries for the same agent therefore share one session, and only the entry that created it
 * sets its version, credentials and timeout. Entries compare and order by subtree alone.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class ProxyEntry implements Comparable, Serializable
{
   Oid _subtree;
   String _ipAddress;
   int _port;
   int _timeout;
   /**
    * the session which is used to forward request.
    */
   SnmpSession2 session;
   /**
    * Shared by all entries and keyed by "ip:port"; a later entry for the same key reuses the
    * stored session whatever its own communities or version.
    */
   static Hashtable sessionMap = new Hashtable();
   boolean _isIncluded = true;

   String _writeCommunity;
   String _readCommunity;

   String _version;
   String _userName;
   String _auth;
   String _authPassword;

   String _priv;
   String _privPassword;
   String _contextName = "";

   public ProxyEntry(String ipAddress, int port, String subtree, int timeOut, String readCommunity, String writeCommunity,
					 boolean isInclude, String version, String userName, String auth, String authPassword, String priv,
					 String privPassword, String contextName)
   {
	  try
	  {
		 _ipAddress = ipAddress;
		 _port = port;
		 _timeout = timeOut;
		 _writeCommunity = writeCommunity;
		 _readCommunity = readCommunity;
		 _version = version;
		 _userName = userName;
		 _auth = auth;
		 _authPassword = authPassword;
		 _priv = priv;
		 _privPassword = privPassword;
		 _subtree = new Oid(subtree);
		 _isIncluded = isInclude;
		 if (contextName != null)
		 {
			_contextName = contextName;
		 }
		 session = (SnmpSession2) sessionMap.get(ipAddress + ":" + port);
		 if (session == null)
		 {
			// Maps the version text to a session version: "1" becomes 0, "2" becomes 1, "3" stays
			// 3, and null gives 0.
			int ver = 0;
			if (version != null)
			{
			   ver = Integer.parseInt(version);
			   if (ver < 3)
			   {
					ver--;
			   }
			}
			session = new SnmpSession2(ipAddress, port, readCommunity, writeCommunity, ver);

			// Turns short auth names into session names: null becomes MD5, then "HMAC-MD5";
			// "sha256" becomes "SHA-256"; any other value passes through unchanged.
			if (ver == 3)
			{
			   if (auth == null)
			   {
					auth = "MD5";
			   }
			   if (auth.equalsIgnoreCase("MD5"))
			   {
					auth = "HMAC-MD5";
			   }
			   if (auth.equalsIgnoreCase("SHA"))
			   {
					auth = "HMAC-SHA-1";
			   }
			   if (auth.equalsIgnoreCase("SHA256"))
			   {
					auth = "SHA-256";
			   }
			   if (auth.equalsIgnoreCase("SHA224"))
			   {
					auth = "SHA-224";
			   }
			   if (auth.equalsIgnoreCase("SHA384"))
			   {
					auth = "SHA-384";
			   }
			   if (auth.equalsIgnoreCase("SHA512"))
			   {
					auth = "SHA-512";
			   }
			   // Stays 0 when no privacy protocol is given.
			   int priVal = 0;
			   if (priv != null)
			   {
					priVal = SnmpUserSecurityParams.getPriv(priv);
			   }
			   session.setV3Params(userName, auth, authPassword, priVal, privPassword, _contextName,
								   SnmpSession2.EMTPTY_BYTE);
			}
			sessionMap.put(ipAddress + ":" + port, session);
			session.setTimeout(timeOut);
			// dont retry
			session.setRetries(0);
		 }

	  }
	  catch (IOException ex)
	  {
		 // The entry is still built, but session fields after the failing call stay unset.
		 Logger2.error(ex);
	  }
   }

   public String getIpAddress()
   {
	  return _ipAddress;
   }

   public int getPort()
   {
	  return _port;
   }

   public int getTimeout()
   {
	  return _timeout;
   }

   public String getReadCommunity()
   {
	  return _readCommunity;
   }

   public String getWriteCommunity()
   {
	  return _writeCommunity;
   }

   public String getSubtree()
   {
	  return _subtree.toString();
   }

   public boolean isIncluded()
   {
	  return _isIncluded;
   }

   /**
    * A prefix match, so subtree 1.3.6.1.2 covers 1.3.6.1.2.1.1.0.
    */
   boolean isInSubtree(Oid oid)
   {
	  return oid.startsWith(this._subtree);
   }

   public int compareTo(Object o)
   {
	  ProxyEntry obj2 = (ProxyEntry) o;
	  return _subtree.compareTo(obj2._subtree);
   }

   /**
    * Equality uses the subtree only, so two entries with the same subtree but different agents are
    * equal.
    */
   public boolean equals(Object o)
   {
	  return compareTo(o) == 0;
   }

   public Map getAttributes()
   {
	  HashMap ret = new HashMap();

	  ret.put("ipAddress", _ipAddress);
	  // Port and timeout are stored as strings, like every other value in the map.
	  ret.put("port", "" + _port);
	  ret.put("subTree", _subtree.toString());
	  ret.put("timeout", "" + _timeout);
	  if (_isIncluded)
	  {
		 ret.put("included", "yes");
	  }
	  else
	  {
		 ret.put("included", "no");
	  }
	  ret.put("readCommunity", _readCommunity);
	  ret.put("writeCommunity", _writeCommunity);

	  ret.put("version", _version);
	  ret.put("auth", _auth);
	  ret.put("userName", _userName);
	  ret.put("authPassword", _authPassword);
	  ret.put("priv", _priv);
	  ret.put("privPassword", _privPassword);
	  ret.put("contextName", _contextName);

	  return ret;
   }

   /**
    * An IOException from the session is swallowed and gives null.
    */
   SnmpPdu snmpGet(Oid oid)
   {
	  try
	  {
		 return session.snmpGetRequest(oid);
	  }
	  catch (IOException ex)
	  {
	  }
	  return null;
   }

   SnmpError snmpSet(VarBindList vbl)
   {
	  try
	  {
		 // -93 is the SET request PDU type
		 SnmpPdu pdu = new SnmpPdu(-93);
		 pdu.addVarBinds(vbl);
		 SnmpPdu resp = session.snmpSetRequest(pdu);
		 // A missing response counts as status 5 with error index 0; a null return from this
		 // method means the set succeeded.
		 int error = resp == null ? 5 : resp.getErrorStatus();
		 if (resp == null || error != 0)
		 {
			return new SnmpError(error, resp == null ? 0 : resp.getErrorIndex());
		 }
		 return null;
	  }
	  catch (IOException ex)
	  {
	  }
	  // 5 is genErr
	  return new SnmpError(5, 0);
   }

   /**
    * As with snmpGet, an IOException gives null.
    */
   SnmpPdu snmpGetNext(Oid oid)
   {
	  try
	  {
		 return session.snmpGetNextRequest(oid);
	  }
	  catch (IOException ex)
	  {
	  }
	  return null;
   }
}
