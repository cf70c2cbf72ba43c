/*
 * Builds SNMP sessions from agent properties and resolves table OIDs against the loaded MIB. Both
 * createSnmpSession overloads set a missing or blank community to "public" and lower versions
 * below 3 by one. They then apply retries and a timeout given in seconds, and for SNMPv3 map the
 * auth name through adjustAuth before setting user parameters. Either overload logs and returns
 * null when building the session fails. getTableOID walks an OID upward through FindDialog
 * lookups, and getColumn guards column indexes against the table's column count.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibNode;

import java.io.Serializable;
import java.net.UnknownHostException;

public class MibUtils implements Serializable
{

    public static boolean _isLicensed = false;

    public static final int DEFAULT_SNMPSESSION_TIMEOUT = 10;
    public static final int DEFAULT_SNMPSESSION_RETRIES = 0;

    /**
     * Takes retries and timeout directly, while the overload below reads them from
     * MibBrowserConfig and may add a change listener; the address is read and trimmed before the
     * try, so a failure there reaches the caller instead of returning null.
     */
    public static SnmpSession2 createSnmpSession(int retry, int timeout, AgentProperties agentProp)
    {
    	boolean debug = ObfuscationFlags.debugMode;
        String ip = agentProp.getIpAddress().trim();
        String readCommunity = agentProp.getReadCommunity();
        // Outside debugMode, a null or whitespace-only community becomes "public"; a non-blank
        // value is kept untrimmed.
        if (!debug)
        {
            if (readCommunity != null)
            {
                if (!debug)
                {
                    if (readCommunity.trim().length() == 0)
                    {
                        readCommunity = "public";
                    }
                }
            }
            else
            {
                readCommunity = "public";
            }
        }
        String writeCommunity = agentProp.getWriteCommunity();
        if (!debug)
        {
            if (writeCommunity != null)
            {
                writeCommunity = writeCommunity.trim().length()==0?"public":writeCommunity;
            }
            else
            {
                writeCommunity = "public";
            }
        }

        int version = agentProp.getVersion();

        // A configured 1 is passed as 0 and 2 as 1, while 3 is passed unchanged.
        if (version<3) version = version-1;

        SnmpSession2 sess = null;
        try
        {
            sess = new SnmpSession2(ip, agentProp.getPort(), readCommunity, writeCommunity, version);
            sess.setRetries(retry);
            if (!debug)
            {
	            // The timeout arrives in seconds, so DEFAULT_SNMPSESSION_TIMEOUT of 10 is passed
	            // as 10000.
	            sess.setTimeout(timeout*1000);
	            if (agentProp.isSnmpV3())
	                sess.setV3Params(agentProp.getUser(),
	                        adjustAuth(agentProp.getAuth()),
	                        agentProp.getAuthPasswd(),
	                        agentProp.getPriv(),
	                        agentProp.getPrivPasswd(),
	                        agentProp.getContextName(), new byte[0]);
            }
        }
        catch (Exception e)
        {
            Logger2.error(e);
            // Any failure while building or configuring the session ends in null, so callers must
            // check the result.
            return null;
        }

        return sess;
    }

    public static SnmpSession2 createSnmpSession(MibBrowserConfig config, AgentProperties agentProp)
    {
    	boolean debug = ObfuscationFlags.debugMode;
        String ip = agentProp.getIpAddress().trim();
        String readCommunity = agentProp.getReadCommunity();
        if (!debug)
        {
            if (readCommunity != null)
            {
                if (!debug)
                {
                    if (readCommunity.trim().length() == 0)
                    {
                        readCommunity = "public";
                    }
                    
                }
            }
            else
            {
                readCommunity = "public";

            }
        }
        String writeCommunity = agentProp.getWriteCommunity();
        if (!debug)
        {
	        if (writeCommunity != null)
	        {
	            writeCommunity = writeCommunity.trim().length() == 0 ? "public" : writeCommunity;
	        }
	        else
	        {
	            writeCommunity = "public";
	        }
        }
        int version = agentProp.getVersion();

        if (version < 3) version = version - 1;

        SnmpSession2 sess = null;
        try
        {
            sess = new SnmpSession2(ip, agentProp.getPort(), readCommunity, writeCommunity, version);
            sess.setRetries(config.getSnmpRetries());
            if (!debug)
            {
            	sess.setTimeout(config.getSnmpTimeout() * 1000);
	            if (agentProp.isSnmpV3())
	            {
	                String auth = adjustAuth(agentProp.getAuth());
	             	sess.setV3Params(agentProp.getUser(),
	                        auth,
	                        agentProp.getAuthPasswd(),
	                        agentProp.getPriv(),
	                        agentProp.getPrivPasswd(),
	                        agentProp.getContextName(), new byte[0],agentProp.getKeyExpansionWithEngineID());
	
	                // The listener is added for only two cases: privacy code 3 with HMAC-SHA-1,
	                // HMAC-MD5 or SHA-224, and privacy code 2 with HMAC-SHA-1 or HMAC-MD5; these
	                // are the names adjustAuth produced, not the configured ones.
	                int currentUserPrivProtocol = sess.getCurrentUser().getPrivProtocol();
	                if ((currentUserPrivProtocol == 3
	                                &&
	                                (auth.equals("HMAC-SHA-1") ||
	                                       auth.equals("HMAC-MD5") ||
	                                       auth.equals("SHA-224")))
	                        ||
	                        (currentUserPrivProtocol == 2
	                                &&
	                                (auth.equals("HMAC-SHA-1") ||
	                                       auth.equals("HMAC-MD5"))))
	                {
	                    sess.addChangeListener(new V3ChangeListener(agentProp));
	                }
	            }
            }
        }
        catch (UnknownHostException e)
        {
            // An unresolvable host logs a short message; other failures log the exception itself.
            Logger2.error("Host unknown");
            return null;
        }
        catch (Exception e)
        {
            Logger2.error(e);
            return null;
        }

        return sess;
    }

    // maps the configured authentication protocol to the name used by the session
    private static String adjustAuth(String auth)
    {
        if (auth.equals("MD5"))
            return "HMAC-MD5";
        if (auth.equals("SHA256"))
            return "SHA-256";
        if (auth.equals("SHA224"))
            return "SHA-224";
        if (auth.equals("SHA384"))
            return "SHA-384";
        if (auth.equals("SHA512"))
            return "SHA-512";
        // Any other value, including an already mapped name such as HMAC-MD5, falls through to
        // HMAC-SHA-1.
        return "HMAC-SHA-1";
    }


    public static MibNode getTableObject(Oid column)
    {
        return FindDialog.find(column);
    }

    public static String getTableOID(Oid column)
    {
        // Returns the numeric OID string rather than the node name.
        return MibUtils.getTableOID(column, false);
    }

    public static String getTableOID(Oid oid, boolean name)
    {
    	boolean debug = ObfuscationFlags.debugMode;
        MibNode mo = null;
        // OIDs with fewer than five sub-identifiers are rejected here and again whenever trimming
        // goes below five.
        if (oid.getLength() < 5) return null;
        // Outside debugMode each pass looks up the current OID and, when no node matches, drops
        // the last sub-identifier; a 7-part OID with no match at 7, 6 or 5 parts is trimmed to 4
        // and null is returned. The loop also stops once translateOID gives null.
        while (MibRegistry.translateOID(oid.toString(), false) != null)
        {
            mo = FindDialog.find(oid);
            if (!debug)
            {
                if (mo != null)
                    break;
                oid = oid.suboid(0, oid.getLength() - 1);
            }
            if (oid.getLength() < 5)
                return null;
            if (debug)
                break;
        }
        // With name set and a node found, the node's name is returned; otherwise the OID reached
        // by trimming.
        if (name)
        {
            if (debug)
                return mo.toString();
            if (mo != null)
                return mo.getName().toString();
        }

        return oid.toString();
    }

	private static final VarBind []EMPTY_VARBINDS = new VarBind[] {};
	public static VarBind []getColumn(SnmpTable tb, int col)
	{
		// Indexes at or beyond getColumnCount give a shared empty array instead of calling the
		// table.
		if(col>=tb.getColumnCount()) return EMPTY_VARBINDS;
		else return tb.getColumn(col);
	}
}
