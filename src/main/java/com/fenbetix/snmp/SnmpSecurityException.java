package com.fenbetix.snmp;

import javax.swing.JOptionPane;

/**
 * Exception for SNMP security errors, with an optional error code.
 * 
 */
public class SnmpSecurityException extends Exception {
  /**
   * -1 means no code was supplied; the named codes below start at 1001.
   */
  int _errorCode = -1;

  public static final int UNKNOWN_USER = 1001;

  public static final int AUTHENTICATION_FAILED = 1002;

  public static final int OUT_OF_TIME_WINDOWS = 1003;

  public static final int UNKNOWN_ENGINE_ID = 1004;

  public static final int UNKNOWN_SECURITY_MODEL = 1005;

  public static final int DECRYPTION_ERROR = 1006;

  public static final int UNSUPPORTED_SEC_LEVELS = 1007;

  public SnmpSecurityException() {
    super();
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

  public SnmpSecurityException(String message) {
    super(message);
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

  public SnmpSecurityException(String message, int code) {
    super(message);
    _errorCode = code;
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
   * Returns -1 unless the two-argument constructor was used.
   */
  public int getErrorCode() {
    return _errorCode;
  }
}
