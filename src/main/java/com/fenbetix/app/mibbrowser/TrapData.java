/*
 * Holds a named trap definition together with its destination settings, sorts by name, and can
 * send itself. sendTrap picks the message kind from the type string. SNMPv1 and SNMPv2 traps go
 * straight through TrapSender with the community. SNMPv3 traps first register user credentials
 * with TrapSender. Any other type is sent as an inform request over a short-lived SnmpSession2.
 * The SNMP and host-lookup errors it catches are logged or printed rather than thrown, so the
 * caller gets no signal that sending failed.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.SnmpException;
import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.SnmpTrapException;
import com.fenbetix.snmp.TrapSender;
import com.fenbetix.snmp.V1Trap;
import com.fenbetix.snmp.V2Trap;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.StringUtil;

import java.io.IOException;
import java.io.Serializable;
import java.net.UnknownHostException;

public class TrapData implements Serializable, Comparable {
    private String name;

    String type;
    String sourceIP;
    String enterprise;
    int generic;
    int specific;
    String timestamp;
    VarBind[] varbinds;
    SnmpV3Credentials v3prams;

    // settings for sending trap
    String host;
    int port;
    int retries;
    String timeout;
    String community;

    public String toString() {
        return getName();
    }

    /**
     * Ordering is by name, so the names on both sides must be non-null or compareTo throws
     * NullPointerException.
     */
    public int compareTo(Object other) {
        TrapData data = (TrapData) other;

        return getName().compareTo(data.getName());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Requires a non-empty host and a positive port. A null host throws NullPointerException
     * rather than returning false.
     */
    public boolean isValid() {
        return host.length() > 0 && port > 0;
    }

    /**
     * Send this trap message to the specified address.
     */
    public void sendTrap() {
        // timestamp is text holding whole seconds, and multiplying by 100 gives sysUpTime in
        // hundredths, so "42" becomes 4200. Values above 21474836 wrap around the int range. A
        // non-numeric timestamp throws NumberFormatException out of this method.
        int sysUpTime = Integer.parseInt(timestamp);
        sysUpTime = sysUpTime * 100;

        if (type.equals("SNMPv1 Trap")) {
            V1Trap trap = new V1Trap(enterprise);
            trap.setTimestamp(sysUpTime);
            trap.setGeneric(generic);
            trap.setSpecific(specific);
            // The agent address and the varbinds are optional and are set only when present and
            // non-empty.
            if (sourceIP != null && sourceIP.length() > 0)
                trap.setIpAddress(sourceIP);
            if (varbinds != null && varbinds.length > 0)
                trap.addVarBinds(varbinds);

            try {
                TrapSender.sendTrap(trap, host, port, community);
            } catch (SnmpTrapException e) {
                Logger2.error(e);
            } catch (UnknownHostException e) {
                Logger2.error(e);
            }
        } else if (type.equals("SNMPv2 Trap")) {
            // For v2, the enterprise string is parsed as an Oid and passed with the scaled uptime.
            V2Trap trap = new V2Trap(sysUpTime, new Oid(enterprise));
            if (varbinds != null && varbinds.length > 0)
                trap.addVarBinds(varbinds);

            try {
                TrapSender.sendTrap(host, port, trap, true, community);
            } catch (SnmpTrapException e) {
                Logger2.error(e);
            } catch (UnknownHostException e) {
                Logger2.error(e);
            }
        } else if (type.equals("SNMPv3 Trap")) {
            V2Trap trap = new V2Trap(sysUpTime, new Oid(enterprise));
            if (varbinds != null && varbinds.length > 0)
                trap.addVarBinds(varbinds);

            try {
                // Maps the stored auth name to the algorithm name passed to addV3Params. Any value
                // starting with MD5 becomes HMAC-MD5, and the four SHA-2 sizes map to hyphenated
                // names. Anything else, plain SHA included, becomes HMAC-SHA-1. A null v3prams or
                // auth value throws NullPointerException.
                String auth = v3prams.getAuth();
                if (auth.startsWith("MD5")) {
                    auth = "HMAC-MD5";
                } else if (auth.equals("SHA256")) {
                    auth = "SHA-256";
                } else if (auth.equals("SHA224")) {
                    auth = "SHA-224";
                } else if (auth.equals("SHA384")) {
                    auth = "SHA-384";
                } else if (auth.equals("SHA512")) {
                    auth = "SHA-512";
                } else {
                    auth = "HMAC-SHA-1";
                }

                // Credentials are registered for this host and port before the send below.
                // StringUtil turns the engine ID text into bytes.
                TrapSender.addV3Params(v3prams.getUsername(), auth, v3prams.getAuthPasswd(), v3prams.getPriv(), v3prams.getPrivPasswd(), StringUtil.toBytes(v3prams.getEngineID()), host, port);
                TrapSender.sendTrap(host, port, trap, true, community);
            } catch (SnmpTrapException e) {
                // In the v3 path, SnmpTrapException is printed to standard error instead of
                // logged.
                e.printStackTrace();
            } catch (UnknownHostException e) {
                Logger2.error(e);
            }
        } else {
            // Every type not matched above is sent as an inform request. The session is closed in
            // finally whether the request succeeds or fails.
            SnmpSession2 session = null;

            try {
                session = new SnmpSession2(host, port, community, community, 1);
                // timeout is stored as text. A non-numeric value throws an uncaught
                // NumberFormatException, but finally still closes the session.
                session.setTimeout(Integer.parseInt(timeout));
                session.setRetries(retries);

                if (session != null) {
                    session.snmpInformRequest(sysUpTime, new Oid(enterprise), this.varbinds);
                }
            } catch (SnmpException e) {
                Logger2.error(e);
            } catch (IOException e) {
                Logger2.error(e);
            } finally {
                if (session != null)
                    session.close();
            }
        }
    }
}
