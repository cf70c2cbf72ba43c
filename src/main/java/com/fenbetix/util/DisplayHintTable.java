package com.fenbetix.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * DISPLAY-HINTs of well-known textual conventions, for values whose own MIB gives no hint. Taken
 * from SNMPv2-TC, IF-MIB, SNMP-FRAMEWORK-MIB (RFC 3411) and INET-ADDRESS-MIB (RFC 4001).
 */
public class DisplayHintTable
{
    /**
     * Keys are textual convention names spelled exactly as in the MIB, so lookups are
     * case-sensitive. Values are DISPLAY-HINT strings.
     */
    private static final Map HINTS;

    static
    {
        Map m = new HashMap();
        // SNMPv2-TC
        m.put("DisplayString", "255a");
        // PhysAddress and MacAddress share one hint. Keys are unique, but values need not be.
        m.put("PhysAddress", "1x:");
        m.put("MacAddress", "1x:");
        m.put("DateAndTime", "2d-1d-1d,1d:1d:1d.1d,1a1d:1d");
        // IF-MIB
        m.put("OwnerString", "255a");
        m.put("InterfaceIndex", "d");
        m.put("InterfaceIndexOrZero", "d");
        // SNMP-FRAMEWORK-MIB
        m.put("SnmpAdminString", "255t");
        // INET-ADDRESS-MIB
        m.put("InetAddressIPv4", "1d.1d.1d.1d");
        m.put("InetAddressIPv6", "2x:2x:2x:2x:2x:2x:2x:2x");
        m.put("InetAddressIPv4z", "1d.1d.1d.1d%4d");
        m.put("InetAddressIPv6z", "2x:2x:2x:2x:2x:2x:2x:2x%4d");
        m.put("InetAddressDNS", "255a");
        m.put("InetAddressPrefixLength", "d");
        m.put("InetPortNumber", "d");
        m.put("InetAutonomousSystemNumber", "d");
        m.put("InetZoneIndex", "d");
        // The map is wrapped read-only after it is filled, so a put through getDisplayHints throws
        // UnsupportedOperationException.
        HINTS = Collections.unmodifiableMap(m);
    }

    /**
     * Returns the map from textual convention name (as written in MIBs) to its DISPLAY-HINT.
     */
    public static Map getDisplayHints()
    {
        return HINTS;
    }
}
