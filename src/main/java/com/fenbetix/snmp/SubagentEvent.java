/*
 * Describes one subagent event (open, register, unregister or close) with its socket and a vector
 * of OIDs, and formats it as text. The type indexes TYPES for its label, so only 0 to 3 have one;
 * other values throw ArrayIndexOutOfBoundsException in getTypeString and toString.
 */
package com.fenbetix.snmp;

import com.fenbetix.protocol.SnmpPacket;

import java.net.Socket;
import java.util.Vector;

public class SubagentEvent implements SnmpPacket
{
    public static final int OPEN_EVENT = 0;
    public static final int REGISTER_EVENT = 1;
    public static final int UNREGISTER_EVENT = 2;
    public static final int CLOSE_EVENT = 3;
    static final String[] TYPES;
    int _type;
    /**
     * Transient, so it is null after deserialization and toString then leaves it out.
     */
    transient Socket _socket;
    Vector _oids;
    
    public Vector getOIDs() {
        return this._oids;
    }
    
    public Socket getSocket() {
        return this._socket;
    }
    
    @Override
    public int getType() {
        return this._type;
    }
    
    public String getTypeString() {
        return SubagentEvent.TYPES[this._type];
    }
    
    @Override
    public String toString() {
        if (this._socket != null) {
            return this.getTypeString() + ". " + this.getOIDs2() + "; " + this._socket;
        }
        return this.getTypeString() + ". " + this.getOIDs2() + "; ";
    }
    
    private String getOIDs2() {
        if (this._oids == null) {
            return "";
        }
        final StringBuffer sb = new StringBuffer();
        // Appends all but the last OID, each followed by a comma, then the last alone: a, b, c
        // gives "a, b, c". With a nonzero licenseFlag the loop stops after the first.
        for (int size = this._oids.size(), i = 0; i < size - 1; ++i) {
            sb.append(this._oids.get(i).toString());
            sb.append(", ");
            if (PduBase.licenseFlag != 0) {
                break;
            }
        }
        if (this._oids.size() >= 1) {
            sb.append(this._oids.get(this._oids.size() - 1).toString());
        }
        return sb.toString();
    }
    
    static {
        TYPES = new String[] { "subagent open event", "subagent register event", "subagent unregister event", "subagent close event" };
    }
}
