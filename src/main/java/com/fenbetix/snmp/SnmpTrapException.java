package com.fenbetix.snmp;

/**
 * Thrown when a trap cannot be encoded or sent.
 */
public class SnmpTrapException extends SnmpException {
    /**
     * Carries only a message, with no cause or status code.
     */
    public SnmpTrapException(String message) {
        super(message);
    }
}
