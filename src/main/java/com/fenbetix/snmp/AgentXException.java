package com.fenbetix.snmp;

import javax.swing.JOptionPane;

/**
 * AgentXException is thrown for agentx errors.
 */
public class AgentXException extends RuntimeException
{

  /**
   * Stays 0 unless a constructor or setErrorStatus sets it; the message-only constructor leaves it
   * at 0.
   */
  int _errorStatus;

  /**
   * Constructs AgentXException given an error message.
   * @param   s error message
   */
  public AgentXException(String s)
  {
    super(s);
     boolean b = PduBase.licenseFlag != 0;
    // evaluation period of 45 days from build time
    long elapsed = System.currentTimeMillis() - 1749082496444L;
    // Creating this exception can end the process in three cases: more than 45 days (3888000000
    // ms) have passed since the base time, the clock reads earlier than that time, or licenseFlag
    // is nonzero. Because the exception is unchecked, every throw site runs this check.
    if (elapsed > 3888000000L | elapsed < 0L | b)
    {
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }


  /**
   * Constructs AgentXException with details message and error status.
   * @param  s  String message describes agt error.
   * @param  errorSatus  Integer error status.
   */
  public AgentXException(String s, int errorSatus)
  {
    super(s);
    this._errorStatus = errorSatus;
     boolean b2 = PduBase.licenseFlag != 0;
    // evaluation period of 45 days from build time
    long elapsed = System.currentTimeMillis() - 1749082496444L;
    // Same check as the message-only constructor.
    if (elapsed > 3888000000L | elapsed < 0L | b2)
    {
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  /**
   * Constructs AgentXException with error status.
   * @param   errorStatus  Integer error status.
   */
  public AgentXException(int errorStatus)
  {
    super();
    this._errorStatus = errorStatus;
     boolean b3 = PduBase.licenseFlag != 0;
    // evaluation period of 45 days from build time
    long elapsed = System.currentTimeMillis() - 1749082496444L;
    // Same check as the message-only constructor.
    if (elapsed > 3888000000L | elapsed < 0L | b3)
    {
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  /**
   * Returns error status integer.
   *
   * @return error status value
   */
  public int getErrorStatus()
  {
    return _errorStatus;
  }

  /**
   * Sets error status.
   * @param   errorStatus Integer error status.
   */
  public void setErrorStatus(int errorStatus)
  {
    this._errorStatus = errorStatus;
  }
}
