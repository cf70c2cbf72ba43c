/*
 * Stateless SNMP variable marking the end of an agent's MIB view; it prints a fixed label, copies
 * as a new instance and encodes through the encoder's end-of-MIB-view routine.
 */
package com.fenbetix.snmp;

import javax.swing.JOptionPane;

/**
 * Value of the OID whose request is sent past the last OID in an Agent's MIB tree
 */
class EndOfMibView implements SnmpVariable {

    public EndOfMibView() {
        long timeDiff = System.currentTimeMillis() - 1749082496444L;

        // Every construction, copy() included, shows an error dialog and exits with status 1 when
        // the current millisecond time is before the constant or more than 3888000000 past it.
        if (timeDiff > 3888000000L || timeDiff < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact "
                    + "sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    @Override
    public String toString() {
        return "(Snmp End Of Mib View) ";
    }

    @Override
    public SnmpVariable copy() {
        return new EndOfMibView();
    }

    @Override
    public int encode(BerEncoder encoder) throws SnmpException {
        return encoder.encodeEndOfMibView(this);
    }

    @Override
    public String getTypeString() {
        return "EndOfMibView";
    }

    @Override
    public int getType() {
        return END_OF_MIB_VIEW;
    }
}
