/*
 * SNMP TimeTicks value built on Gauge32. The constructors hand the value to Gauge32 and then run
 * the package's clock check. The overrides report the TIMETICKS type code and name, encode through
 * the encoder's TimeTicks routine and copy through the copy constructor. getTimeString turns the
 * tick count into readable text by way of TimeSpan.
 */
package com.fenbetix.snmp;

import javax.swing.JOptionPane;

/**
 * The class represents a snmpTimeTicks object.
 */
public class TimeTicks extends Gauge32 {



    /**
     * Constructs a TimeTicks with default (minimum) value.
     */
    public TimeTicks() {
        super();

        int js = PduBase.licenseFlag;
        long lj = System.currentTimeMillis();
        long expDate = 1749082496444L;

        long diff = lj - expDate;

        // When PduBase.licenseFlag is zero, a difference from 0 to 3888000000 inclusive lets
        // construction return; any other value shows an error dialog and exits with status 1.
        // Every other constructor repeats this check.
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


    public TimeTicks(long timeTick) {
        // Storing the tick value is left to Gauge32; only the clock check is added here.
        super(timeTick);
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


    public TimeTicks(String str) {
        // The string is passed to Gauge32 as it is; this class does no parsing of its own.
        super(str);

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
     * Constructs new TimeTicks, copy of the specified value.
     *
     * @param snmptimeticks The TimeTicks to copy the value from.
     */
    public TimeTicks(TimeTicks snmptimeticks) {
        // copy() goes through here, so every copy also runs the clock check.
        super(snmptimeticks);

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
     * Returns 67 - the type code of TimeTicks.
     */
    @Override
    public int getType() {
        // Overrides the gauge code so the variable identifies as TimeTicks; encoding likewise goes
        // through encodeTimeTicks.
        return TIMETICKS;
    }

    @Override
    public String toString() {
        // Gives the raw tick count, such as "150"; getTimeString gives the readable form.
        return getValue() + "";
    }

    /**
     * Returns the time ticks value as a time string.
     */
    public String getTimeString() {
        return getTimeString(getValue());
    }


    public static String getTimeString(long timeTicks) {
        // Ticks are hundredths of a second, so multiplying by 10 gives milliseconds: 150 ticks
        // become 1500 before TimeSpan formats them.
        return "" + new com.fenbetix.util.TimeSpan(timeTicks * 10L);
    }

    /**
     * The type String of TimeTicks - "TimeTicks".
     */
    @Override
    public String getTypeString() {
        return "TimeTicks";
    }

    /**
     * @return An SnmpVariable, which is a copy of this object.
     */
    @Override
    public SnmpVariable copy() {
        return new TimeTicks(this);
    }

    /**
     * Encodes this TimeTicks to a data stream.
     */
    @Override
    public int encode(BerEncoder ber) throws SnmpException {
        return ber.encodeTimeTicks(this);
    }
}
