package com.fenbetix.snmp;

class OidUtil {
  /**
   * Returns true if any oid equals the name of the varbind at the same
   * position.
   */
  public static boolean oidStopIncreasing(String[] oids, VarBind[] varbinds) {
    
    Oid[] oidArray = new Oid[oids.length]; 
    for (int i = 0; i < oids.length; i++) { 
      oidArray[i] = new Oid(oids[i]);
    }
    return oidStopIncreasing(oidArray, varbinds);
  }
  
  /**
   * Returns true if any oid equals the name of the varbind at the same
   * position.
   */
  public static boolean oidStopIncreasing(Oid[] oids, VarBind[] varbinds) {
    // Only positions present in both arrays are compared; extra oids or varbinds are ignored, and
    // an empty array gives false.
    int min = Math.min(oids.length, varbinds.length);
    for (int i = 0; i < min; i++) {
      if (oids[i].equals(varbinds[i].getName())) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Returns true if two consecutive varbinds of the pdu have the same name.
   */
  public static boolean isPduNonIncreasing(SnmpPdu pdu) {
    // Starting at null means the first varbind never matches, so an empty or single-varbind pdu
    // gives false.
    Oid lastOid = null;
    
    VarBind[] varbinds = pdu.getVarBinds();
    for (int i = 0; i < varbinds.length; i++) {
      Oid name = varbinds[i].getName();
      // Only adjacent names are compared; a repeat separated by another name is not detected.
      if (name.equals(lastOid)) {
        return true;
      }
      lastOid = name;
    }
    return false;
  }
}
