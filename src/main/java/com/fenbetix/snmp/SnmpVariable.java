package com.fenbetix.snmp;

import java.io.Serializable;

import com.fenbetix.protocol.SnmpPacket;

/**
 * SnmpVariable is generic interface used in API to describe SNMP Variable
 * objects. Implementing classes are wrappers for different kinds of ASN types.
 * 
 */
public interface SnmpVariable extends Serializable, SnmpPacket {
  // Universal type codes
  public static final long serialVersionUID = -68497944707546670L;
  /**
   * The numeric codes below are the BER tag values that appear on the wire.
   */
  public static final int INTEGER = 2;

  public static final int BITSTRING = 3;

  public static final int OCTETSTRING = 4;

  /**
   * Shares its value with OCTETSTRING, so a switch on type codes cannot tell the two apart.
   */
  public static final int BITS = 4; // alias for OCTETSTRING

  public static final int NULL = 5;

  public static final int OID = 6;

  // Internal SMI type codes
  public static final int IPADDRESS = 64;

  public static final int COUNTER32 = 65;

  public static final int GAUGE32 = 66;

  /**
   * Shares its value with GAUGE32; both are reported by Gauge32.getType.
   */
  public static final int UNSIGNED32 = 66; // alias for GAUGE32

  public static final int TIMETICKS = 67;

  public static final int OPAQUE = 68;

  /**
   * Tag 69 is skipped, so COUNTER64 is 70 rather than the next consecutive value.
   */
  public static final int COUNTER64 = 70;

  // Context-specific type codes
  public static final int EXPRESSION = 241;

  // SNMP-specific type/pdu codes
  public static final int PDU = 320;

  // Type codes and shared instances of the exception values
  public static final int NO_SUCH_OBJECT = 128;

  /**
   * These shared singletons are created when the interface is initialized and are meant to be
   * reused, not copied per response.
   */
  public static final SnmpVariable NO_SUCH_OBJECT_OBJECT = new NoSuchObject();

  public static final int NO_SUCH_INSTANCE = 129;

  public static final SnmpVariable NO_SUCH_INSTANCE_OBJECT = new NoSuchInstance();

  public static final int END_OF_MIB_VIEW = 130;

  public static final SnmpVariable END_OF_MIB_VIEW_OBJECT = new EndOfMibView();

  public static final int SEQUENCE = 48;

  public static final int SEQUENCEOF = 48;

  /**
   * SEQUENCE, SEQUENCEOF and VARBIND all use tag 48, so the tag alone does not distinguish them.
   */
  public static final int VARBIND = 48; // alias for SEQUENCE and SEQUENCEOF

  /**
   * Returns type of target SnmpVariable.
   */
  public int getType();

  /**
   * Returns string representation of the actual SnmpVariable type.
   */
  public String getTypeString();

  /**
   * Returns deep copy of target variable.
   */
  public SnmpVariable copy();
  
  public int encode(BerEncoder encoder) throws SnmpException;

  public boolean equals(Object obj);
  
  public int hashCode();
}
