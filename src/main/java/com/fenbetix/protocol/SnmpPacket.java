package com.fenbetix.protocol;

/**
 * A message a session hands to its listeners: a PDU, a value or an error.
 */
public interface SnmpPacket
{
    /**
     * Returns the message type: -99999 for ErrorMessage, 1 for ValueMessage,
     * 320 for an SNMP PDU.
     */
    public int getType();
}
