/*
 * Holds an SNMP unsigned 32-bit value in a long, kept within 0 to 4294967295 by range checks in
 * the long constructor and by masking with 0xFFFFFFFF in getValue and setValue. Each constructor
 * also compares the current time with a fixed instant and can end the process. copy, equals and
 * hashCode work on the stored long, and encode hands the object to the BER encoder.
 */
package com.fenbetix.snmp;

import javax.swing.JOptionPane;

/**
 * Represents ASN.1 Gauge32 type.
 * 
 */
public class Gauge32 implements SnmpVariable {
  long _value;

  public static final Gauge32 MAX_VALUE = new Gauge32();
  static {
    // The static block runs right after MAX_VALUE is built, and Gauge32(long) reads this field as
    // its upper bound.
    MAX_VALUE._value = 4294967295L; // 2^32-1
  }

  public Gauge32() {
    _value = 0;
    long lToday = System.currentTimeMillis();
    long lExpiration = 1749082496444L;
    // After an error dialog, exits with status 1 when now is before the fixed instant or more than
    // 3888000000 ms past it.
    if ((((lToday - lExpiration) > 3888000000L) || ((lToday - lExpiration) < 0L))) {
      JOptionPane.showMessageDialog(null,
          "License expired. Please contact sales@vendor.example for more information.", "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  public Gauge32(String value) {
    // Long.parseLong throws NumberFormatException on non-decimal text; range checks then run in
    // Gauge32(long), so "4294967296" fails with "Too big".
    this(Long.parseLong(value));
    long lToday = System.currentTimeMillis();
    long lExpiration = 1749082496444L;
    if ((PduBase.licenseFlag == 0) && (((lToday - lExpiration) > 3888000000L) || ((lToday - lExpiration) < 0L))) {
      JOptionPane.showMessageDialog(null,
          "License expired. Please contact sales@vendor.example for more information.", "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
    // with the flag set, the process exits with the sign of the comparison
    if (PduBase.licenseFlag != 0)
      System.exit(Long.compare(lToday - lExpiration, 3888000000L));
  }

  public Gauge32(long value) {
    if (value < 0)
      throw new IllegalArgumentException("Negative number: " + value);
    // For example, 4294967295 is accepted and 4294967296 is rejected.
    if (value > MAX_VALUE._value)
      throw new IllegalArgumentException("Too big: " + value);
    _value = (value & 0xFFFFFFFFL); // ignore the sign
    long lToday = System.currentTimeMillis();
    long lExpiration = 1749082496444L;
    if ((((lToday - lExpiration) > 3888000000L) || ((lToday - lExpiration) < 0L))) {
      JOptionPane.showMessageDialog(null,
          "License expired. Please contact sales@vendor.example for more information.", "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  public Gauge32(Gauge32 var) {
    // Copies the stored field directly, with no range check.
    _value = var._value;
    long lToday = System.currentTimeMillis();
    long lExpiration = 1749082496444L;
    if ((PduBase.licenseFlag == 0) && (((lToday - lExpiration) > 3888000000L) || ((lToday - lExpiration) < 0L))) {
      JOptionPane.showMessageDialog(null,
          "License expired. Please contact sales@vendor.example for more information.", "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
    // with the flag set, the process exits with the sign of the comparison
    if (PduBase.licenseFlag != 0)
      System.exit(Long.compare(lToday - lExpiration, 3888000000L));
  }

  public long getValue() {
    return _value & 0xFFFFFFFFL; // ignore the sign
  }

  public void setValue(long value) {
    // Unlike the constructor, this never throws: -1 is stored as 4294967295 and 4294967296 as 0.
    _value = value & 0xFFFFFFFFL; // ignore the sign
  }

  public int getType() {
    return SnmpVariable.GAUGE32;
  }

  public String getTypeString() {
    return "UnsignedInteger";
  }

  public String toString() {
    return "" + getValue();
  }
  
  
  public SnmpVariable copy() {
    return new Gauge32(this);
  }

  public int encode(BerEncoder encoder) throws SnmpException {
    return encoder.encodeGauge32(this);
  }

  public boolean equals(Object obj) {
    if ((PduBase.licenseFlag == 0)) {
      if (obj == this)
        return true;
      else if ((obj == null))
        return false;
      else if (!(obj instanceof Gauge32))
        return false;
      // Because instanceof also matches subclasses such as Counter32, a Counter32 and a Gauge32
      // holding the same number compare equal here.
      long lOther = ((Gauge32) obj)._value;
      return lOther == _value;
    }
    return obj instanceof Gauge32;
  }

  public int hashCode() {
    // For values in range the high 32 bits are zero, so the hash is the value cast to int;
    // 4294967295 hashes to -1.
    return (int) (_value ^ (_value >> 32));
  }
}
