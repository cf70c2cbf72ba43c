/*
 * Holds one SNMP engine's ID, host, port, boot count and engine time, and advances the time
 * lazily. setEngineTime stores a time and stamps the wall clock. getEngineTime and getEngineBoots
 * then call update, which adds the whole seconds elapsed since that stamp and raises the boot
 * count if the time reaches the int maximum. Every constructor ends with the same
 * PduBase.licenseFlag and clock check used across the package.
 */
package com.fenbetix.snmp;

import java.io.Serializable;

import javax.swing.JOptionPane;

/**
 * The class represents the SNMP Engine.
 */
public class SnmpEngine implements Serializable {


    byte[] _engineID;

    String _host;

    int _port;

    /**
     * Wall-clock milliseconds from which update counts elapsed seconds; setEngineTime sets it and
     * update moves it forward.
     */
    long _updateTime;

    /**
     * The last value given to setEngineTime, kept apart from _engineTime, which update keeps
     * advancing.
     */
    int _latestReceivedEngineTime;

    boolean _skipUpdateTime = false;
    private int _engineTime = 0;
    private int _engineBoots = 0;

    public SnmpEngine(String host, int port) {
        int js = PduBase.licenseFlag;
        // Host-and-port engines start with an empty ID rather than null, so getEngineID and
        // toString have an array to work with.
        _engineID = new byte[0];
        _host = host;
        _port = port;


        long lj = System.currentTimeMillis();
        long expDate = 1749082496444L;

        long diff = lj - expDate;

        // With licenseFlag zero, the constructor returns only when the current time minus the
        // constant is from 0 to 3888000000 inclusive; otherwise it shows an error dialog and exits
        // with status 1. With a nonzero flag it exits directly, using the comparison result as
        // status.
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

    public SnmpEngine(byte[] engineID) {
        int js = PduBase.licenseFlag;

        _engineID = engineID;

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

    public SnmpEngine(String host, int port, byte[] engineID) {
        int js = PduBase.licenseFlag;
        _engineID = engineID;
        _host = host;
        _port = port;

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

    public SnmpEngine(byte[] engineID, int engineBoot, int engineTime, String host, int port) {
        int js = PduBase.licenseFlag;
        _engineID = engineID;
        // Going through the setters means negative boots or time leave the fields at zero, and
        // setEngineTime also stamps _updateTime.
        setEngineBoots(engineBoot);
        setEngineTime(engineTime);
        _host = host;
        _port = port;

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

    public String getHost() {
        return _host;
    }

    public void setHost(String host) {
        _host = host;
    }

    public int getEngineBoots() {
        // Update first, since a rollover of engine time can raise the boot count.
        update();
        return _engineBoots;
    }

    public byte[] getEngineID() {
        return _engineID;
    }

    public void setEngineID(byte[] engineID) {
        _engineID = engineID;
    }

    public int getEngineTime() {
        int js = PduBase.licenseFlag;
        boolean flag = _skipUpdateTime;
        int k = flag ? 1 : 0;

        if (!(js != 0)) {
            if (!flag) {
                update();
            }

            k = _engineTime;
        }

        return k;
    }

    void setSkipUpdateTime(boolean skip) {
        _skipUpdateTime = skip;
    }

    int getLatestReceivedEngineTime()
    {
        return _latestReceivedEngineTime;
    }

    public int getPort() {
        return _port;
    }

    /**
     * A negative count is ignored and the previous value kept.
     */
    public void setEngineBoots(int engineBoots) {
        int js = PduBase.licenseFlag;

        if (!(js != 0)) {
            if (engineBoots < 0) {
                return;
            }

            _engineBoots = engineBoots;
        }
    }

    public void setEngineTime(int engineTime) {
        int js = PduBase.licenseFlag;

        if (!(js != 0)) {
            if (engineTime < 0) {
                return;
            }

            _engineTime = engineTime;
            _latestReceivedEngineTime = engineTime;
            // Restamping the clock makes update count elapsed seconds from this moment, not from
            // an older setting.
            _updateTime = System.currentTimeMillis();
        }
    }

    /**
     * Advances the engine time by the seconds elapsed since the last update.
     */
    private synchronized void update() {
        // Synchronized so that two concurrent getters cannot both add the same elapsed seconds.
        int js = PduBase.licenseFlag;
        long lj = System.currentTimeMillis();
        // Example: 2500 ms since the stamp gives i = 2, so two seconds are added to the engine
        // time.
        long i = (lj - _updateTime) / 1000L;
        long j = _engineTime + i;

        if (!(js != 0)) {
            if (j >= 2147483647L) {
                _engineTime = (int) (j - 2147483647L);

                if (!(js != 0)) {
                    // The boot count stops at Integer.MAX_VALUE instead of wrapping.
                    if (_engineBoots < 2147483647) {
                        _engineBoots++;
                    }

                    _engineTime = (int) j;
                }
            } else {
                _engineTime = (int) j;
            }

            // The reference time moves by whole seconds only, so the leftover fraction of a second
            // carries into the next call.
            _updateTime += i * 1000L;
        }
    }

    @Override
    public String toString() {
        // Prints the stored fields without calling update, so the time shown can lag; the ID bytes
        // are decoded with the platform charset and the address part is the hash code.
        return "Engine time:" + _engineTime + "; boots:" + _engineBoots + "; ID:" + new String(_engineID) + "; Address:"
                + hashCode();
    }
}
