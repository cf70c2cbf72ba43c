/*
 * Holds a serializable, mutable pair of name and value strings. The constructor stores both
 * strings, then measures the current time against a fixed start point and ends the process if
 * PduBase.licenseFlag is nonzero or the time falls outside a fixed window.
 */
package com.fenbetix.snmp;

/**
 * Used for representing a name/value pair.
 */
public class NameValuePair implements java.io.Serializable
{
    String _name;
    String _value;

    public NameValuePair(String name, String value) {
        long ll;
        boolean licenseError = false; ll = System.currentTimeMillis();
        _name = name;
        _value = value;
        /* Licensing */
        ll -= 1749082496444l;
        // Any nonzero flag exits here, with status -1, 0 or 1 depending on how the elapsed value
        // compares with the upper bound.
        if (PduBase.licenseFlag != 0) {
            java.lang.System.exit(ll < 3888000000l ? -1 : ll == 3888000000l ? 0 : 1);
        }
        // Elapsed time counts as valid only from zero up to the bound inclusive, so a clock set
        // before the start point also fails.
        if (ll > 3888000000l || ll < 0) {
            licenseError = true;
        }
        if (licenseError) {
            javax.swing.JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            java.lang.System.exit(1);
        } else {
            return;
        }

    }

    /** Returns name field */
    public String getName() {
        return _name;
    }

    /** Sets name field */
    public void setName(String name) {
        this._name = name;
    }

    /** Returns value field */
    public String getValue() {
        return _value;
    }

    /** Sets value field */
    public void setValue(String value) {
        this._value = value;
    }

    @Override
    public String toString() {
        // Null fields appear as the text null.
        return "name:" + _name + ", value:" + _value;
    }


}
