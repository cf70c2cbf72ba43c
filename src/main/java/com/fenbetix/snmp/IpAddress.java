/*
 * Holds a four-byte address on top of HexCodec and turns it back into dotted text or an
 * InetAddress. The address can be built from nothing, a byte array, another IpAddress, a dotted
 * string or an InetAddress. Each constructor stores the bytes first and then compares the clock to
 * a fixed build time, showing an error dialog and exiting the process when the clock is outside
 * the allowed span. The value reaches the wire through BerEncoder.encodeIpAddress, and getType
 * reports IPADDRESS so callers can dispatch on it.
 */
package com.fenbetix.snmp;

import java.net.InetAddress;

import javax.swing.JOptionPane;

import com.fenbetix.util.DelimitedTextParser;

public class IpAddress extends HexCodec
{
    /**
     * The all-zero address is the default, and it is also the fallback for blank strings in init
     * and, when licenseFlag is 0, for a null InetAddress.
     */
    public IpAddress() {
        this.setValue(new byte[] { 0, 0, 0, 0 });
        // time-limited build: exits once the clock is outside the allowed span after the build time
        final long elapsed = System.currentTimeMillis() - 1749082496444L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }
    
    public IpAddress(final byte[] array) {
        super(array);
        final long elapsed = System.currentTimeMillis() - 1749082496444L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }
    
    public IpAddress(final IpAddress ipAddress) {
        super(ipAddress);
        final long elapsed = System.currentTimeMillis() - 1749082496444L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }
    
    /**
     * Parsing runs before the time check. A malformed string throws IllegalArgumentException, or
     * NumberFormatException from Integer.parseInt for a non-numeric part.
     */
    public IpAddress(final String s) {
        this.init(s);
        final long elapsed = System.currentTimeMillis() - 1749082496444L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }
    
    public IpAddress(final InetAddress inetAddress) {
        // With a nonzero licenseFlag the address is read without a null test. The stored length is
        // whatever getAddress returns, so an IPv6 address stores 16 bytes.
        if (PduBase.licenseFlag != 0 || inetAddress != null) {
            this.setValue(inetAddress.getAddress());
        }
        else {
            this.setValue(new byte[] { 0, 0, 0, 0 });
        }
        final long elapsed = System.currentTimeMillis() - 1749082496444L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }
    
    private void init(final String s) {
        if (s == null || s.trim().length() == 0) {
            this.setValue(new byte[] { 0, 0, 0, 0 });
            return;
        }
        final String[] parse = DelimitedTextParser.parse(s, '.', true);
        final byte[] array = new byte[4];
        if (parse.length != 4) {
            throw new IllegalArgumentException("Passed ip address is invalid");
        }
        for (int i = 0; i < array.length; ++i) {
            // Each part must be an int in 0..255. The narrowing cast stores 200 as the byte -56,
            // and toString2 prints it back as 200.
            final int int1 = Integer.parseInt(parse[i]);
            if (int1 > 255 || int1 < 0) {
                throw new IllegalArgumentException("Passed ip address is invalid");
            }
            array[i] = (byte)int1;
        }
        this.setValue(array);
    }
    
    @Override
    public int getType() {
        return IPADDRESS;
    }
    
    @Override
    public String getTypeString() {
        return "IpAddress";
    }
    
    @Override
    public String toString() {
        return this.toString2("");
    }
    
    /**
     * Works over whatever length _value has, so 16 stored bytes print as sixteen dot-separated
     * numbers.
     */
    private String toString2(final String s) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < this._value.length; ++i) {
            // bytes are signed; print each octet as 0..255
            if (PduBase.licenseFlag == 0 && this._value[i] < 0) {
                sb.append(this._value[i] + 256);
            }
            else {
                sb.append(this._value[i]);
            }
            if (i != this._value.length - 1) {
                sb.append(".");
            }
        }
        return sb.toString();
    }
    
    /**
     * Goes through the dotted text from toString. Any exception from getByName yields null instead
     * of propagating.
     */
    public InetAddress toInetAddress() {
        try {
            return InetAddress.getByName(this.toString());
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    @Override
    public SnmpVariable copy() {
        return new IpAddress(this);
    }
    
    @Override
    public int encode(final BerEncoder berEncoder) throws SnmpException {
        return berEncoder.encodeIpAddress(this);
    }
    
    /**
     * With licenseFlag 0, null and blank text return false. After that, only the count of
     * dot-separated parts is tested, and parts are not parsed as numbers, so "a.b.c.d" returns
     * true. With a nonzero flag, the result is true whenever parse returns.
     */
    public static boolean isValidIpAddress(final String s) {
        if (PduBase.licenseFlag == 0) {
            if (s == null) {
                return false;
            }
            if (s.trim().length() == 0) {
                return false;
            }
        }
        final String[] parse = DelimitedTextParser.parse(s, '.', true);
        return (PduBase.licenseFlag != 0 || parse.length == 4) && (PduBase.licenseFlag != 0 || true);
    }
}
