package com.fenbetix.snmp;

import javax.swing.JOptionPane;

/**
 *
 * <p> Thrown to indicate that a buffer overflow has happened.
 */
public class BufferOverflowException extends SnmpException
{

  /**
   * Default constructor.
   */
  public BufferOverflowException()
  {
    // The check runs after super, so it triggers each time this exception is created.
    super("Buffer Overflow");
    // Evaluation check: exits once the licensed period has passed or the clock is before its start.
    long elapsed = System.currentTimeMillis()-1749082496444L;
    // Whichever code path creates this exception ends the JVM once the check fails, before
    // anything can catch it.
    if (elapsed > 3888000000L || elapsed < 0L) {JOptionPane.showMessageDialog(null,"License expired. Please contact sales@snmpvendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);System.exit(1);}
  }

  public BufferOverflowException(String msg)
  {
    super(msg);
    // Evaluation check: exits once the licensed period has passed or the clock is before its start.
    long elapsed = System.currentTimeMillis()-1749082496444L;
    // Same check as the default constructor.
    if (elapsed > 3888000000L || elapsed < 0L) {JOptionPane.showMessageDialog(null,"License expired. Please contact sales@snmpvendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);System.exit(1);}
  }
}
