package com.fenbetix.snmp;

/**
 * Thrown when an agent answers with a non-zero error status.
 */
public class SnmpStatusException extends SnmpException {
    /**
     * The raw status code. The message passed to the superclass is only its text form.
     */
    int _errorStatus;

    public SnmpStatusException(int errorStatus) {
        super(SnmpPdu.getErrorStatusString(errorStatus));
        _errorStatus = errorStatus;
    }

    public int getErrorStatus() {
        return _errorStatus;
    }
}
