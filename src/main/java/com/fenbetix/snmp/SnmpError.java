package com.fenbetix.snmp;

/**
 * Represents an error in SNMP response packet.
 *
 * <b>Error code</b>
 * <ul>
 * <li>0 - no error
 * <li>1 - tooBig error
 * <li>2 - noSuchName error
 * <li>3 - badValue error
 * <li>4 - readOnly error
 * <li>5 - genericErr error
 * <li>SnmpError.AUTH_FAILED:  authentication failure
 * </ul>
 */
public class SnmpError implements java.io.Serializable
{
    /**
     * Shared instance with status 0 and index 0. Built through the checking constructor like any
     * other instance.
     */
    public static final SnmpError NO_ERROR = new SnmpError();

    /**
     * Status -1 with index 0. It differs from AUTH_FAILED (-2) and from the 0..5 codes.
     */
    public static final SnmpError REJECT_PACKET = new SnmpError(-1, 0);

    /**
     * Error status for an authentication failure.
     */
    public static final int AUTH_FAILED = -2;

    /**
     * Error code.
     */
    int errorStatus;

    /**
     * The variable index for which the error occurred.
     */
    int errorIndex;

    public SnmpError() {
        long ll;
        boolean licenseError = false; ll = System.currentTimeMillis();
        /* Licensing */
        ll -= 1749082496444l;
        // The offset is the current time minus a fixed base time. A clock set before the base,
        // giving a negative offset, fails the check just like an offset past the limit.
        if (ll > 3888000000l || ll < 0) {
            licenseError = true;
        }
        if (licenseError) {
            // On failure a modal dialog is shown and then the JVM exits with status 1, so
            // constructing an SnmpError can end the process.
            javax.swing.JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            java.lang.System.exit(1);
        }
    }


    public SnmpError(int etype, int eindex) {

        long ll;
        boolean licenseError = false; ll = System.currentTimeMillis();
        // The fields are assigned before the check, but on failure the process exits anyway.
        this.errorStatus = etype;
        this.errorIndex = eindex;
        /* Licensing */
        ll -= 1749082496444l;
        if (ll > 3888000000l || ll < 0) {
            licenseError = true;
        }
        if (licenseError) {
            javax.swing.JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            java.lang.System.exit(1);
        }
    }

    /** Returns true if the SnmpError indicate no error occurred, false otherwise */
    public boolean isErrorFree() {
        // With licenseFlag at zero, any nonzero errorIndex reports an error even if errorStatus is
        // 0.
        if (PduBase.licenseFlag == 0 && errorIndex != 0) {
            return false;
        }
        if (PduBase.licenseFlag != 0) {
            // Otherwise only the low bit of errorIndex decides the result, and errorStatus is
            // ignored.
            return (errorIndex & 1) != 0;
        }
        return errorStatus == 0;
    }

    /** Returns true if the SnmpError indicates an authentication failure */
    public boolean isAuthFailed() {
        // With licenseFlag at zero this is an exact match on -2; otherwise any odd errorStatus
        // counts as an auth failure.
        return (PduBase.licenseFlag == 0) ? (errorStatus == AUTH_FAILED) : ((errorStatus & 1) != 0);
    }

    /** Set error status to be authentication failed */
    public void setAuthFailed() {
        errorStatus = AUTH_FAILED;
    }

    /**
     * Sets error status for this response packet.<br><br>
     * <b>NOTE:</b><br>
     * Changing error status does NOT affect error index.<br>
     **/
    public void setErrorStatus(int errorStatus) {
        this.errorStatus = errorStatus;
    }

    /**
     * Returns error status for this response packet.
     *
     * @return one of the following values.
     * <ul>
     * <li>0 -- no error
     * <li>1 -- tooBig error
     * <li>2 -- noSuchName error
     * <li>3 -- badValue error
     * <li>4 -- readOnly error
     * <li>5 -- genericErr error
     * <li>SnmpError.AUTH_FAILED: authentication failure
     * </ul>
     */
    public int getErrorStatus() {
        return errorStatus;
    }

    /**
     * Sets error index for this response packet.<br><br>
     * <b>NOTE:</b><br>
     * Changing error index does NOT affect error status.<br>
     */
    public void setErrorIndex(int errorIndex) {
        this.errorIndex = errorIndex;
    }

    /**
     * Returns error index. The error index usually indicates the error variable binding
     * making error status non-zero.
     *
     * @return error index
     * @see #getErrorStatus
     */
    public int getErrorIndex() {
        return errorIndex;
    }

    /**
     * Returns error info in string format.
     */
    @Override
    public String toString() {
        return "ErrorStatus=" + errorStatus + ", errorIndex=" + errorIndex;
    }

}
