package com.fenbetix.snmp;

import javax.swing.JOptionPane;

/**
 *
 * Represents the value of Gauge32 type.<br>
 * A "gauging" value is a 32-bit value that can increase or decrease.
 * SnmpGauge32 keeps its value from going beyond 4294967295 or below zero;
 * if you try to modify the value beyond the range, the value takes on the
 * respective boundary - 4294967295 (MAX_VALUE) or zero.
 */
public class Gauge322 extends Gauge32 {

    /**
     * Only MAX_VALUE sets this; every mutator checks it before changing _value.
     */
    boolean _isImmutable = false;

    // Normally, this is the max value for Gauge32, but we force "read only" feature on it.
    // Calling set, inc or dec on it throws UnsupportedOperationException
    public static final Gauge322 MAX_VALUE = new Gauge322(4294967295L);
    static {
        // Set in a static block after construction so the constructor's own super call can still
        // store the bound.
        MAX_VALUE._isImmutable = true;
    }

    /**
     * Constructs a Gauge32 with default (minimum) value.
     */
    public Gauge322() {
        super();
        // The same window check runs in every constructor: 0 to 3888000000 ms (45 days) after the
        // base timestamp passes, anything else shows a dialog and exits.
        int js = PduBase.licenseFlag;

        long lj = System.currentTimeMillis();
        long expDate = 1749082496444L;

        long diff = lj - expDate;

        int i = Long.compare(diff, 3888000000L);

        // With a nonzero flag the dialog is skipped, and the process exits with the comparison
        // result as its status, which may be 0, 1 or -1.
        if (!(js != 0)) {
            if (i <= 0) {
                i = Long.compare(diff, 0L);

                if (i >= 0) {
                    return;
                }
            }

            JOptionPane.showMessageDialog(null, "License expired. Please contact "
                    + "sales@vendor.example for more information.", "Error", 0);

            // The exit status after the dialog is always 1.
            i = 1;
        }

        // Reached only when the check fails, so construction never finishes then.
        System.exit(i);
    }

    /**
     * Constructs a Gauge32 with the specified value.
     *
     * @param value  The long data type value
     */
    public Gauge322(long value) {
        // This constructor has no flag branch; outside the window it always shows the dialog and
        // exits with 1.
        super(value);

        long lj = System.currentTimeMillis();
        long expDate = 1749082496444L;

        long diff = lj - expDate;

        if ((diff <= 3888000000L) && (diff >= 0L)) {
            return;
        }

        JOptionPane.showMessageDialog(null, "License expired. Please contact "
                + "sales@vendor.example for more information.", "Error", 0);

        int i = 1;
        System.exit(i);
    }

    /**
     * Constructs new Gauge32 from the specified value.
     *
     * @param s  The String value.
     */
    public Gauge322(String s) {
        super(s);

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

    /**
     * Constructs new Gauge32, copy of the specified Gauge32.
     *
     * @param snmpgauge32 The Gauge32 to copy the value from.
     */
    public Gauge322(Gauge322 snmpgauge32) {
        super(snmpgauge32);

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

    /**
     * Constructs new Gauge32, copy of the specified Gauge32.
     *
     * @param snmpgauge The Gauge32 to copy the value from.
     */
    public Gauge322(Gauge32 snmpgauge) {
        super(snmpgauge);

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

    /**
     * Returns 66 - the type code of Gauge32.
     */
    @Override
    public int getType() {
        return GAUGE32;
    }

    /**
     * Returns "Gauge" - the name of the type Gauge32.
     */
    @Override
    public String getTypeString() {
        return "Gauge";
    }

    /**
     * Increments gauge value by the specified amount.
     * If the inc would move the value beyond 4294967295, the value
     * will become 4294967295.
     *
     * @param value A long value
     */
    public void inc(long value) {
        int js = PduBase.licenseFlag;
        boolean flag = _isImmutable;

        if (!(js != 0)) {
            if (flag) {
                // MAX_VALUE is shared by all callers, so changing it is refused rather than
                // silently allowed.
                throw new UnsupportedOperationException(
                        "This method is not supported for SnmpGauge32.MAX_VALUE");
            }

            // The sum is kept in a long, so adding past 4294967295 does not wrap before being
            // clamped.
            _value += value;

            if (js != 0) {
                _value = 4294967295L;
            }

            // Values at or above the bound are clamped; with 4294967290 plus 10 the result is
            // 4294967295.
            flag = _value >= 4294967295L;
        }

        // When the flag is nonzero the bound is forced whatever the stored value.
        if (flag) {
            _value = 4294967295L;
        }
    }

    /**
     * This method increments the value of gauge by 1.
     * If the gauge value is already reached 4294967295, this method
     * has no effect.
     */
    public void inc() {
        int js = PduBase.licenseFlag;
        boolean flag = _isImmutable;

        if (!(js != 0)) {
            if (flag) {
                throw new UnsupportedOperationException(
                        "This method is not supported for SnmpGauge32.MAX_VALUE");
            }

            _value++;
            if (js != 0) {
                _value = 4294967295L;
            }

            flag = _value >= 4294967295L;
        }

        if (flag) {
            _value = 4294967295L;
        }
    }

    /**
     * This method decrements the value of gauge by 1.
     * If the gauge value is already zero , this method
     * has no effect.
     */
    public void dec() {
        int js = PduBase.licenseFlag;
        boolean flag = _isImmutable;

        if (!(js != 0)) {
            if (flag) {
                throw new UnsupportedOperationException(
                        "This method is not supported for SnmpGauge32.MAX_VALUE");
            }

            // Stepping below zero is clamped back to 0, so dec on 0 leaves it at 0.
            _value--;

            if (js != 0) {
                _value = 0L;
            }

            if (_value <= 0L) {
                _value = 0L;
            }
        }
    }

    /**
     * This method decreases the gauge on the specified value,
     * but not below zero.
     *
     * @param value The amount to decrement.
     */
    public void dec(int value) {
        int js = PduBase.licenseFlag;
        boolean flag = _isImmutable;

        if (!(js != 0)) {
            if (flag) {
                throw new UnsupportedOperationException(
                        "This method is not supported for SnmpGauge32.MAX_VALUE");
            }

            // A negative argument raises the value instead, and nothing here clamps it at the
            // upper bound.
            _value -= value;

            if (js != 0) {
                _value = 0L;
            }

            if (_value <= 0L) {
                _value = 0L;
            }
        }
    }

    /**
     * Sets value for long data type
     */
    @Override
    public void setValue(long value) {
        int js = PduBase.licenseFlag;
        boolean flag = _isImmutable;

        if (!(js != 0)) {
            if (flag) {
                throw new UnsupportedOperationException(
                        "This method is not supported for SnmpGauge32.MAX_VALUE");
            }

        }

        // The new value is clamped to the range 0 to 4294967295 before it is stored.
        if (value > 4294967295L) {
            value = 4294967295L;
        } else if (value < 0L) {
            value = 0L;
        }
        super.setValue(value);
    }

    @Override
    public String toString() {
        return getValue() + "";
    }

    /**
     * Creates a copy of this Gauge32 object.
     */
    @Override
    public SnmpVariable copy() {
        // The copy is a new mutable instance even when this object is MAX_VALUE.
        return new Gauge322(this);
    }

    /**
     * Encodes this Gauge32 to a data stream.
     */
    @Override
    public int encode(BerEncoder ber) throws SnmpException {
        return ber.encodeUnsigned32(this);
    }
}
