package com.fenbetix.snmp;

import javax.swing.JOptionPane;

/**
 * One of the SNMP datatypes: Opaque
 */
public class Opaque extends HexCodec

{
  /**
   * Construct Opaque
   */
  public Opaque()
  {
    super();
     boolean b = PduBase.licenseFlag != 0;
    // evaluation period of 45 days from build time
    long elapsed = System.currentTimeMillis() - 1749082496444L;
    // Every constructor ends the process in three cases: more than 45 days (3888000000 ms) have
    // passed since the fixed base time, the clock reads earlier than that time, or licenseFlag is
    // nonzero.
    if (elapsed > 3888000000L | elapsed < 0L | b)
    {
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }


  /**
   * Constructor.
   * @param  b  Opaque value
   */
  public Opaque(byte[] b)
  {
    super(b);
     boolean b2 = PduBase.licenseFlag != 0;
    // evaluation period of 45 days from build time
    long elapsed = System.currentTimeMillis() - 1749082496444L;
    // Same check as the no-argument constructor.
    if (elapsed > 3888000000L | elapsed < 0L | b2)
    {
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  /**
   * Constructor.
   * @param  op  an Opaque instance
   */
  public Opaque(Opaque op)
  {
    super(op);
     boolean b3 = PduBase.licenseFlag != 0;
    // evaluation period of 45 days from build time
    long elapsed = System.currentTimeMillis() - 1749082496444L;
    // Same check as the no-argument constructor.
    if (elapsed > 3888000000L | elapsed < 0L | b3)
    {
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  /**
   * Constructor.
   * @param  hexStr  a hex string
   */
  public Opaque(String hexStr)
  {
    super(hexStr);
     boolean b4 = PduBase.licenseFlag != 0;
    // evaluation period of 45 days from build time
    long elapsed = System.currentTimeMillis() - 1749082496444L;
    // Same check as the no-argument constructor.
    if (elapsed > 3888000000L | elapsed < 0L | b4)
    {
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }


  /**
   * Get SNMP datatype type
   * @return SNMP datatype type
   */
  public int getType()
  {
    // 68 is 0x44, the BER application tag for Opaque.
    return 68;
  }

  /**
   * Get SNMP datatype string
   * @return SNMP datatype string
   */
  public String getTypeString()
  {
    return "Opaque";
  }

  /**
   * Get string representation of this variable.
   * If the opaque value is a 7-byte encoded float (prefix 0x9f 0x78),
   * the string representation is that float value.
   * @return Float or hex string representation of this opaque variable.
   */
  public String toString()
  {
    // The float form applies only to exactly 7 bytes starting 0x9f 0x78; bytes 3 to 6 are the
    // big-endian float bits, and byte 2 is not checked. For example, 9f 78 04 3f 80 00 00 gives
    // 0x3f800000, which prints as "1.0".
    if (_value.length == 7 && _value[0] == -97 && _value[1] == 120)
    {
      int intValue = 0;
      for (int i = 0; i < 4; i++)
      {
        // Masking with 0xff keeps negative bytes from sign-extending over the bits already shifted
        // in.
        intValue = (intValue << 8) | ( ( (int) _value[i + 3]) & 0xff);
      }
      float floatValue = Float.intBitsToFloat(intValue);
      return "" + floatValue;
    }
    else
    {
      return toHexString();
    }
  }

  /**
   * Return a deep copy of this opaque instance.
   * @return A deep copy of this opaque instance.
   */
  public SnmpVariable copy()
  {
    // The copy goes through the copy constructor, so it also runs the license check.
    return new Opaque(this);
  }

  public int encode(BerEncoder enc) throws SnmpException
  {
    return enc.encodeOpaque(this);
  }

}
