/*
 * IOException subtype for SNMP errors whose two constructors set the message, or none, and then
 * run the package's clock check before returning.
 */
package com.fenbetix.snmp;

import javax.swing.JOptionPane;

/**
 *   Any SNMP error will cause a SnmpException.
 */
public class SnmpException extends java.io.IOException {


    /**
     *  Initializes new SnmpException.
     */
    public SnmpException() {
        super();
        int js = PduBase.licenseFlag;

        long lj = System.currentTimeMillis();
        long expDate = 1749082496444L;

        long diff = lj - expDate;

        // With PduBase.licenseFlag zero, construction finishes only if the current millisecond
        // time minus the constant lies in 0 to 3888000000. A difference of -1 or 3888000001 opens
        // an error dialog and exits with status 1, so no exception object reaches its thrower.
        int i = Long.compare(diff, 3888000000L);

        if (!(js != 0)) {
            if (i <= 0) {
                i = Long.compare(diff, 0L);

                if (i >= 0) {
                    return;
                }
            }

            JOptionPane.showMessageDialog(null, "License expired. Please contact "
                    + "sales@vendor.example for more information.", "Error", 0);

            i = 1;
        }

        System.exit(i);
    }

    /**
     *  Initializes new SnmpException.
     */
    public SnmpException(String message) {
        // Same check as the no-argument constructor, run after the message is stored.
        super(message);
        int js = PduBase.licenseFlag;

        long lj = System.currentTimeMillis();
        long expDate = 1749082496444L;

        long diff = lj - expDate;

        int i = Long.compare(diff, 3888000000L);

        if (!(js != 0)) {
            if (i <= 0) {
                i = Long.compare(diff, 0L);

                if (i >= 0) {
                    return;
                }
            }

            JOptionPane.showMessageDialog(null, "License expired. Please contact "
                    + "sales@vendor.example for more information.", "Error", 0);

            i = 1;
        }

        System.exit(i);
    }
}
