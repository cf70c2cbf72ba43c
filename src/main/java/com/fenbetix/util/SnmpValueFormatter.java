/*
 * Turns an SNMP variable binding into display text. processValue looks up a display hint for the
 * syntax, using a fixed hint for the InetAddress and InetAddressIPv6 types, and tries processHint
 * first. If that gives nothing it formats by value type: time ticks, octet strings through
 * processOctetString (which sends them to MAC, date-time, address or charset handling), OIDs
 * translated by MibRegistry, and toString for the rest. It can then map the text through MIB enum
 * translation. A static charset, set through setCharset, controls octet string decoding for every
 * call, and the parallel arrays map a type index to simple or full class names.
 */
package com.fenbetix.util;

import com.fenbetix.snmp.HexCodec;
import com.fenbetix.snmp.LicenseStamp;
import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.Opaque;
import com.fenbetix.snmp.SnmpVariable;
import com.fenbetix.snmp.TimeTicks;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.snmp.Oid;

import java.net.Inet6Address;
import java.net.InetAddress;

public class SnmpValueFormatter
{
  /** class objects * */
  /**
   * You must keep the type consistence with other similar arrays of this file.
   */
  public static final String JAVA_OBJECT[] = { "Oid", "String", "int", "Gauge32", "Gauge322", "Counter32",
                                              "Counter64", "TimeTicks", "IpAddress", "String",
                                              "Opaque" };

  /**
   * You must keep the type consistence with other similar arrays of this file.
   */
  public static final String JAVA_OBJECT_FULL_NAME[] = { "com.fenbetix.snmp.Oid", "java.lang.String", "int",
                                                        "com.fenbetix.snmp.Gauge32", "com.fenbetix.snmp.Gauge322",
                                                        "com.fenbetix.snmp.Counter32", "com.fenbetix.snmp.Counter64",
                                                        "com.fenbetix.snmp.TimeTicks", "com.fenbetix.snmp.IpAddress",
                                                        "java.lang.String", "com.fenbetix.snmp.Opaque" };

  /**
   * You must keep the type consistence with other similar arrays of this file.
   */
  public static final String JAVA_OBJECT_SNMP[] = { "Oid", "HexCodec", "IntegerValue", "Gauge32",
                                                   "Gauge322", "Counter32", "Counter64", "TimeTicks",
                                                   "IpAddress", "HexCodec", "Opaque" };

  /**
   * You must keep the type consistence with other similar arrays of this file.
   */
  public static final String JAVA_OBJECT_FULL_NAME_SNMP[] = { "com.fenbetix.snmp.Oid", "com.fenbetix.snmp.HexCodec",
                                                             "com.fenbetix.snmp.IntegerValue", "com.fenbetix.snmp.Gauge32",
                                                             "com.fenbetix.snmp.Gauge322", "com.fenbetix.snmp.Counter32",
                                                             "com.fenbetix.snmp.Counter64", "com.fenbetix.snmp.TimeTicks",
                                                             "com.fenbetix.snmp.IpAddress", "com.fenbetix.snmp.HexCodec",
                                                             "com.fenbetix.snmp.Opaque" };

  /**
   * The same index selects the matching slot in the SNMP or plain array, e.g. index 2 gives
   * "IntegerValue" or "int"; an index outside 0..10 throws ArrayIndexOutOfBoundsException.
   */
  public static String getObjectName(int index, boolean isSnmpObject)
  {
    if (isSnmpObject)
    {
      return JAVA_OBJECT_SNMP[index];
    }
    else
    {
      return JAVA_OBJECT[index];
    }
  }

  /**
   * Index 1, for example, gives "com.fenbetix.snmp.HexCodec" or "java.lang.String".
   */
  public static String getObjectFullName(int index, boolean isSnmpObject)
  {
    if (isSnmpObject)
    {
      return JAVA_OBJECT_FULL_NAME_SNMP[index];
    }
    else
    {
      return JAVA_OBJECT_FULL_NAME[index];
    }
  }

  /**
   * Null or empty means ISO-8859-1; processOctetString reads this field directly and only decodes
   * bytes with new String when it is set to some other charset.
   */
  private static String _charset = null;

  public static void setCharset(String charset)
  {
    _charset = charset;
  }

  public static String getCharset()
  {

    return _charset == null || _charset.length() == 0 ? "ISO-8859-1" : _charset;
  }

  /**
   * Returns "" when the OID name is empty or the bound value is null; translateMore adds raw
   * numbers in parentheses after translated text.
   */
  public static String processValue(VarBind var, MibNode node, SyntaxType syntax, boolean translateEnum,
      boolean translateMore)
  {
    String oidName = var.getName().toString();
    if (oidName == null || oidName.length() == 0)
      return "";

    String oidTranslated = MibRegistry.translateOID(oidName, false);

    String derivedType = null;
    String hint = null;
    String oidType = oidTranslated;
    if (syntax != null)
    {
      // Falls back to the base type so the hint lookup and the octet string routing always get a
      // key when syntax is given.
      derivedType = syntax.getDerivedType();
      if (derivedType == null)
        derivedType = syntax.getType();

      hint = (String) DisplayHintTable.getDisplayHints().get(derivedType);

      String type = syntax.getType();
      // These address types override any table hint, so processHint formats them as dotted decimal
      // or IPv6.
      if ("InetAddress".equals(type))
      {
        hint = "1d.1d.1d.1d";
      }
      else if ("InetAddressIPv6".equals(type))
      {
        hint = "2x:2x:2x:2x:2x:2x:2x:2x%4d";
      }
    }
    if (oidType == null)
      oidType = oidName;

    // Get value's formatted string
    SnmpVariable res = var.getValue();
    if (res == null)
    {
      return "";
    }

    String displayString = null;
    if (hint != null)
    {
      // A null here means the hint was unknown or the value did not fit it, and type-based
      // formatting below runs instead.
      String value = processHint(hint, res);
      if (value != null)
        return value;
    }
    // 67 = TimeTicks, 4 = OCTET STRING, 6 = OBJECT IDENTIFIER
    if (res.getType() == SnmpVariable.TIMETICKS)
    {
      TimeTicks timeTicks = (TimeTicks) res;
      displayString = timeTicks.getTimeString();
      if (translateMore)
      {
        // Adds the raw tick count after the time string.
        displayString += " (" + timeTicks.getValue() + ")";
      }
    }
    else if (res.getType() == SnmpVariable.OCTETSTRING)
    {
      displayString = processOctetString(res, derivedType);
    }
    else if (res.getType() == SnmpVariable.OID)
    {
      displayString = MibRegistry.translateOID((Oid) res, false);
      if (displayString == null)
      {
        displayString = res.toString();
      }
    }
    else
    {
      displayString = res.toString();
    }

    String returnValue = displayString;

    if (translateEnum)
    {
      // Enum translation uses the MIB node when given, otherwise the OID name.
      if (node == null)
      {
        returnValue = MibRegistry.translateValue(oidName, displayString);
      }
      else
      {
        returnValue = MibRegistry.translateValue(node, displayString);
      }

      if (translateMore)
      {
        // Only an all-digit value that translation changed gets its number appended, e.g. "1"
        // translated to "up" becomes "up (1)".
        if (displayString != null && StringUtil.isDigit(displayString) && !displayString.equals(returnValue))
        {
          returnValue += " (" + displayString + ")";
        }
      }
    }
    return returnValue;
  }

  /**
   * Chooses a format by substring tests on the lower-cased derived type, in order: displaystring,
   * exact opaque, dateandtime, physaddress or macaddress, 4-byte inetaddress or networkaddress,
   * then generic text. Returns null if display string or date-time decoding fails.
   */
  public static String processOctetString(SnmpVariable res, String derivedType)
  {
    String tp = null;
    if (derivedType == null)
      tp = "string";
    else
      tp = derivedType.toLowerCase();

    byte[] d = ((HexCodec) res).getValue();
    boolean isDS = tp.indexOf("displaystring") >= 0;
    if (isDS)
    {
      try
      {
        // With the charset unset or ISO-8859-1, the variable's own toString is used instead of
        // decoding.
        return _charset != null && !_charset.equals("ISO-8859-1") ? new String(d, _charset) : res.toString();
      }
      catch (Exception ex)
      {
        return null;
      }
    }
    else if (tp.equals("opaque"))
    {
      return ((Opaque) res).toHexString2();
    }

    int pos = tp.indexOf("dateandtime");
    if (pos >= 0)
    {
      try
      {
        // Any failure while building the stamp is logged and the method returns null.
        LicenseStamp stamp = new LicenseStamp(d);
        return stamp.toString();
      }
      catch (Throwable ex)
      {
        Logger2.error(ex);
      }
      return null;

    }

    pos = tp.indexOf("physaddress");
    if (pos >= 0 || tp.indexOf("macaddress") >= 0)
    {
      String mac = processMac(res);// MacAddress

      return mac;
    }

    if (tp.indexOf("inetaddress") >= 0 || tp.indexOf("networkaddress") >= 0)
    {
      // Only 4-byte values get dotted form; other lengths fall through to generic text.
      if (d.length == 4)
      { // convert to format of xxx.xxx.xxx.xxx
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < d.length; i++)
        {
          int j = d[i];
          // Adding 256 turns a signed byte into 0..255, e.g. -64 becomes 192.
          if (j < 0)
            j += 256;
          sb.append(j);
          if (i != d.length - 1)
            sb.append(".");
        }
        // The dotted address is followed by the hex text with each " 0x" separator turned into a
        // space.
        String hexStr = StringUtil.replaceString(res.toString(), " 0x", " ");
        return sb.toString() + " (" + hexStr + ")";
      }
    }

    String string = "";
    try
    {
      // If decoding throws, string stays empty.
      string = _charset != null && !_charset.equals("ISO-8859-1") ? new String(d, _charset) : res.toString();
    }
    catch (Exception ex)
    {
    }
    int len = string.length();

    // Per the inline note, lengths 29 and 39 match 6 or 8 bytes written as "0xHH" with spaces;
    // charAt(4) being a space confirms that layout, and "0x00 0x1A 0x2B 0x3C 0x4D 0x5E" becomes
    // "00-1A-2B-3C-4D-5E".
    if (len == 29 || len == 39) //29=6bytes*5-1; 39=8bytes*5-1;
    {
      if (string.startsWith("0x"))
      {
        if (string.charAt(4) == ' ')
        {
          string = string.substring(2);
          string = StringUtil.replaceString(string, " 0x", "-");
        }
      }
    }

    // Other values keep their leading "0x" but have inner " 0x" separators reduced to spaces.
    return StringUtil.replaceString(string, " 0x", " ");
  }

  /**
   * Uses the raw bytes when the value is a 6- or 8-byte HexCodec, otherwise reshapes its toString
   * text.
   */
  public static String processMac(SnmpVariable res)
  {

    // Format 6- or 8-byte octet strings as a MAC address
    if (res instanceof HexCodec)
    {
      byte[] bytes = ((HexCodec) res).getValue();
      if (bytes.length == 6 || bytes.length == 8)
        return toMacString(bytes);
    }
    String vString = res.toString();
    int len = vString.length();

    // Text of these lengths that lacks the "0x" layout is returned unchanged.
    if (len == 29 || len == 39) //29=6bytes*5-1; 39=8bytes*5-1;
    {
      if (vString.startsWith("0x"))
      {
        if (vString.charAt(4) == ' ')
          return StringUtil.replaceString(vString.substring(2), " 0x", "-");
      }
      return vString;
    }

    // Length 19 matches 4 bytes as "0xHH" tokens; this removes only the leading "0x" and turns
    // spaces into dashes.
    if (len == 19)
    {
      if (vString.startsWith("0x"))
      {
        if (vString.charAt(4) == ' ')
        {
          vString = vString.substring(2);
          vString = StringUtil.replaceString(vString, " ", "-");
        }
      }
    }

    return vString;
  }

  /**
   * Masks each byte to 0..255 and writes two uppercase hex digits joined by dashes, e.g. {0x00,
   * 0x1A, (byte) 0xFF} gives "00-1A-FF".
   */
  private static String toMacString(byte[] bytes)
  {
    StringBuffer tempBuffer = new StringBuffer();
    for (int i = 0; i < bytes.length; i++)
    {
      int j = ((int) bytes[i]) & 0x0ff;
      if (j < 16)
      {
        tempBuffer.append('0');
      }
      tempBuffer.append(Integer.toString(j, 16).toUpperCase());

      if (i < bytes.length - 1)
      {
        tempBuffer.append('-');
      }
    }
    return tempBuffer.toString();
  }

  /**
   * Returns null for any hint it does not handle or any value that does not parse, so the caller
   * falls back. The numeric hints parse the value's toString as an int.
   */
  private static String processHint(String hint, SnmpVariable res)
  {
    if ("d".equals(hint))
    {
      try
      {
        Integer value = Integer.valueOf(res.toString());
        return "" + value;
      }
      catch (Exception e)
      {
        return null;
      }
    }
    if ("x".equals(hint))
    {
      try
      {
        Integer value = Integer.valueOf(res.toString());

        // E.g. 255 gives "Hex: FF".
        return "Hex: " + Integer.toString(value.intValue(), 16).toUpperCase();
      }
      catch (Exception e)
      {
        return null;
      }
    }
    if ("b".equals(hint))
    {
      try
      {
        Integer value = Integer.valueOf(res.toString());

        // E.g. 5 gives "Binary: 101".
        return "Binary: " + Integer.toString(value.intValue(), 2).toUpperCase();
      }
      catch (Exception e)
      {
        return null;
      }
    }
    if ("o".equals(hint))
    {// Octal
      try
      {
        Integer value = Integer.valueOf(res.toString());

        return "Octal: " + Integer.toString(value.intValue(), 8).toUpperCase();
      }
      catch (Exception e)
      {
        return null;
      }
    }
    if ("1x:".equals(hint))
    {
      return processMac(res);
    }
    // A 20-byte value is read as 16 address bytes plus a 4-byte scope id. Other lengths go to
    // InetAddress.getByAddress, which accepts only 4 or 16 bytes, and an exception yields null.
    if ("2x:2x:2x:2x:2x:2x:2x:2x%4d".equals(hint))
    {
      if (!(res instanceof HexCodec))
      {
        return null;
      }
      byte[] bytes = ((HexCodec) res).getValue();
      try
      {
        // 16 address bytes followed by a 4-byte scope id
        if (bytes.length == 20)
        {
          byte[] b1 = new byte[4];
          System.arraycopy(bytes, 16, b1, 0, 4);
          int k = fromByteArray(b1);

          byte[] b2 = new byte[16];
          System.arraycopy(bytes, 0, b2, 0, 16);

          // Passing the scope id to Inet6Address makes getHostAddress append it after a percent
          // sign.
          String ip6 = Inet6Address.getByAddress("", b2, k).getHostAddress();
          return ip6;
        }
        InetAddress internetAddress = InetAddress.getByAddress(bytes);
        return internetAddress.getHostAddress();
      }
      catch (Exception ex)
      {
        return null;
      }
    }

    // Accepts any byte count; an empty array gives "".
    if ("1d.1d.1d.1d".equals(hint))
    {
      if (!(res instanceof HexCodec))
      {
        return null;
      }
      byte[] bytes = ((HexCodec) res).getValue();
      String text = "";
      for (int i = 0; i < bytes.length; i++)
      {
        int j = bytes[i];
        if (j < 0)
          j += 256;
        text += j;
        if (i != bytes.length - 1)
          text += ".";
      }
      return text;

    }

    return null;
  }

  /**
   * Reads the first four bytes big-endian, e.g. {0, 0, 1, 2} gives 258; fewer than four bytes
   * throws ArrayIndexOutOfBoundsException.
   */
  public static int fromByteArray(byte[] bytes)
  {
    return (bytes[0] & 0xff) << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8
        | (bytes[3] & 0xff) << 0;
  }
}
