package com.fenbetix.snmp;

import javax.swing.JOptionPane;

/**
 * Represents ASN.1 Counter32 type.
 * 
 */
public class Counter32 extends Gauge32 {
  /**
   * This field is declared separately from the one in Counter64, and only MAX_VALUE here sets it.
   */
  boolean _isImmutable = false;

  /**
   * Special SnmpCounter32 with maximum possible value.
   */
  public static final Counter32 MAX_VALUE = new Counter32(4294967295L);
  static {
    // This runs after MAX_VALUE has been created, so the long constructor above saw it as mutable.
    MAX_VALUE._isImmutable = true;
  }

  /**
   * Creates SnmpCounter32 with 0 value.
   */
  public Counter32() {
    long lToday = System.currentTimeMillis();
    long lExpiration = 1749082496444L;
    if ((((lToday - lExpiration) > 3888000000L) || ((lToday - lExpiration) < 0L))) {
      JOptionPane.showMessageDialog(null,
          "License expired. Please contact sales@vendor.example for more information.", "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  /**
   * Creates SnmpCounter32 with value specified by string representation.
   * 
   * @param value
   *          a decimal string representing the new value. It must be an
   *          unsigned int (that is, between 0 and 0xFFFFFFFF hexadecimal).
   */
  public Counter32(String value) {
    super(value);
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

  /**
   * Creates SnmpCounter32 with specified value.
   */
  public Counter32(long value) {
    super(value);
    long lToday = System.currentTimeMillis();
    long lExpiration = 1749082496444L;
    if ((((lToday - lExpiration) > 3888000000L) || ((lToday - lExpiration) < 0L))) {
      JOptionPane.showMessageDialog(null,
          "License expired. Please contact sales@vendor.example for more information.", "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  /**
   * Creates new SnmpCounter32 that wraps same value as specified.
   * 
   * @param var
   *          the object to copy.
   */
  public Counter32(Counter32 var) {
    super(var);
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

  /**
   * Creates new SnmpCounter32 that has same wrapped value as specified.
   * 
   * @param var
   *          the counter value to copy.
   */
  public Counter32(Gauge32 var) {
    super(var);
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

  /**
   * Returns type of target object.
   */
  public int getType() {
    return SnmpVariable.COUNTER32;
  }

  public String getTypeString() {
    return "Counter32";
  }

  /**
   * Increments the value of this object by specified value. The counter wraps
   * around when it exceeds 4294967295.
   * 
   * @param value
   *          the number to add.
   */
  public synchronized void inc(long value) {
    // An immutable instance starts with compared equal to 1, so the wraparound branch below is
    // taken.
    int compared = _isImmutable ? 1 : 0;
    if ((PduBase.licenseFlag == 0)) {
      if (_isImmutable)
        throw new UnsupportedOperationException("This method is not supported for SnmpCounter32.MAX_VALUE");
      _value += value;
      // _value is a long, so a sum above 4294967295 is still held exactly before the check that
      // follows.
      compared = Long.compare(_value, 4294967295L);
    }
    if (compared > 0) // wraparound
      _value -= 4294967296L;
  }

  /**
   * Increments the value of this object by one. <br>
   * The counter wraps around to zero when it exceeds 4294967295.
   */
  public synchronized void inc() {
    int compared = _isImmutable ? 1 : 0;
    if ((PduBase.licenseFlag == 0)) {
      if (_isImmutable)
        throw new UnsupportedOperationException("This method is not supported for SnmpCounter32.MAX_VALUE");
      // After a single increment the value can exceed the maximum only by reaching 4294967296,
      // which the check below resets to 0.
      _value++;
      compared = Long.compare(_value, 4294967295L);
    }
    if (compared > 0) // wraparound
      _value = 0;
  }

  /**
   * Sets the value of this object.
   * 
   * @param value
   *          the new value. This number must be an unsigned int (that is,
   *          between 0 and 0xFFFFFFFF hexadecimal).
   */
  public synchronized void setValue(long value) {
    if ((PduBase.licenseFlag == 0)) {
      if (_isImmutable)
        throw new UnsupportedOperationException("This method is not supported for SnmpCounter32.MAX_VALUE");
    }
    // Delegates to Gauge32, which truncates the value to its low 32 bits rather than rejecting it.
    super.setValue(value);
  }

  /**
   * Returns string representation of this object's value.
   */
  public String toString() {
    return "" + getValue();
  }

  /**
   * Returns a new object with the same value.
   */
  public SnmpVariable copy() {
    // The copy constructor does not carry over _isImmutable, so copies of MAX_VALUE are mutable.
    return new Counter32(this);
  }

  /**
   * Applies Basic Encoding Rules to object. This method is used internally by
   * API.
   */
  public int encode(BerEncoder encoder) throws SnmpException {
    return encoder.encodeCounter32(this);
  }
}
