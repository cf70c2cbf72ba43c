package com.fenbetix.message;

import javax.swing.JOptionPane;

/**
 * Exception signalling an expired license.
 */
public class LicenseExpiredException 
    extends Exception
{

  /** Construct an exception with given message. 
   */
  public LicenseExpiredException(String msg)
  {
  super(msg);
 // The exit check below runs only when Message.runtimeFlag is 0; any other value skips straight to
 // System.exit.
 int flag=Message.runtimeFlag;

// exits the application when the evaluation period is over or the clock is set back
long now = System.currentTimeMillis();
long elapsed=now - 1749082496444L;
boolean withinPeriod=elapsed < 3888000000L;
byte result = (byte) (withinPeriod ? 255 : ((elapsed == 3888000000L) ? 0 : 1));
if (flag == 0)
{
if (result <= 0)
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
}
