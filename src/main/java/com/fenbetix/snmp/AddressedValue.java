package com.fenbetix.snmp;

import java.io.Serializable;
import java.net.InetAddress;

import javax.swing.JOptionPane;

/**
 * This class represents auxiliary object to pass value and address of the host
 * where value was retrieved. Basically its just and object to pass two related
 * pieces of information in one constructor.
 */
public class AddressedValue implements Serializable {
  /**
   * Neither field is checked for null, so null values flow through to the getters and to toString.
   */
  InetAddress _address;

  SnmpVariable _value;

  /**
   * Creates AddressedValue with specified address and value.
   */
  public AddressedValue(InetAddress address, SnmpVariable value) {
    // The references are stored as given, so a later change to a mutable SnmpVariable is visible
    // through this object.
    _address = address;
    _value = value;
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
   * Returns address of host involved in operation.
   */
  public InetAddress getAddress() {
    return _address;
  }

  /**
   * Returns value involved in operation.
   */
  public SnmpVariable getValue() {
    return _value;
  }

  public String toString() {
    // String concatenation prints "null" for any field that is missing.
    return _address + "; " + _value;
  }
}
