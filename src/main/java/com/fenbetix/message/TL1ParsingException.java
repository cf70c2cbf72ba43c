package com.fenbetix.message;

import javax.swing.JOptionPane;

/**
 * This exception is thrown when an exception occurs while parsing a TL1 Message.
 */
public class TL1ParsingException 
    extends Exception
{
  /**
   * _pos stays -1 when no position is known. In that case toString omits the location.
   */
  private byte []    _raw;
  private int        _pos     = -1;
  private int        _len;
  private String     _mesg;


  /** Construct an exception with given message. 
   */
  public TL1ParsingException(String msg)
  {
    // Delegates with position -1, then repeats the same runtimeFlag and elapsed-time check as the
    // two-argument constructor.
    this(msg,-1);
     byte result;
boolean withinPeriod;
    int flag=Message.runtimeFlag;
_mesg = msg;
// exits the application when the evaluation period is over or the clock is set back
long now = System.currentTimeMillis();
long elapsed=now - 1749082496444L;
withinPeriod=elapsed < 3888000000L;
result = (byte) (withinPeriod ? 255 : ((elapsed == 3888000000L) ? 0 : 1));
if (flag == 0)
{
if ( result <= 0)
{
result = (byte) ((elapsed < 0L) ? 255 : ((elapsed == 0L) ? 0 : 1));
if (flag == 0)
{
if (result >= 0)
return;
JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
result = 1;
}
}
else
{
JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
result = 1;
}
}
// Reached whenever the constructor has not returned early; this terminates the JVM instead of
// letting the exception be thrown.
System.exit(result);
  }

  /**
   * Records the parse position and then applies the runtimeFlag and elapsed-time check. Depending
   * on the outcome, the constructor returns normally or exits the JVM.
   */
  public TL1ParsingException(String msg, int pos)
  {
    super(msg);
     byte result;
boolean withinPeriod;
    int flag=Message.runtimeFlag;
    _pos = pos;
    _mesg = msg;
// exits the application when the evaluation period is over or the clock is set back
long now = System.currentTimeMillis();
long elapsed=now - 1749082496444L;
withinPeriod=elapsed < 3888000000L;
result = (byte) (withinPeriod ? 255 : ((elapsed == 3888000000L) ? 0 : 1));
// With a nonzero runtimeFlag, no dialog is shown, and System.exit runs with the result computed
// above.
if (flag == 0)
{
if ( result <= 0)
{
result = (byte) ((elapsed < 0L) ? 255 : ((elapsed == 0L) ? 0 : 1));
if (flag == 0)
{
// Returns normally only when the second comparison yields a non-negative byte; the value 255 cast
// to byte is -1 and does not count.
if (result >= 0)
return;
JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
result = 1;
}
}
else
{
JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
result = 1;
}
}
System.exit(result);
  }

  /** Returns the string representation of this exception */
  public String  toString() 
  {
    String s = "TL1ParsingException:" + _mesg;
    // The position is appended only when it is non-negative.
    if ( _pos >= 0 )
      s += ", occurred at " + _pos + ".";
    return s;
  }
}
