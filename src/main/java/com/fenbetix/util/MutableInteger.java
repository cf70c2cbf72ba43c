/*
 * Holds one int value that can be changed after creation and compared by that value. Both
 * constructors set the value and then run the same time-window check. Construction returns only
 * while the current time is not before a fixed base time and at most 45 days past it. Outside that
 * window an error dialog appears and System.exit(1) ends the JVM.
 */
package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class MutableInteger
  implements Serializable, Comparable
{
  int _value = 0;
  public MutableInteger()
  {
	  boolean crackSwitch = MibBrowserUtil.controlFlag;
	  this._value = 0;
	  
      // exits unless the current time lies within 45 days after the expiry base time
      long time = System.currentTimeMillis();
      long expires = 1749082496444L;
      long secondsRemaining = 45L*24*60*60*1000;
   
      long diff = time - expires ;
      // Example: 10 days past the base time gives -1 here and 1 below, so the constructor returns;
      // 50 days past gives 1 here and exits.
      int controlLicense = diff < secondsRemaining ? -1 : diff == secondsRemaining ? 0 : 1;
      if(!crackSwitch){
    	  if (controlLicense <= 0)
    	  {
    		  controlLicense = diff < 0L ? -1 : diff == 0L ? 0 : 1;
    		  if(!crackSwitch)
    		  {
    			  if (controlLicense >= 0)
    				  return;
    			  javax.swing.JOptionPane.showMessageDialog(null,"License expired. Please contact sales@vendor.example for more information.",
    		             "Error",
    		                JOptionPane.ERROR_MESSAGE);
    			  controlLicense = 1;
    		  }
    	  }
    	  else
    	  {
    		  javax.swing.JOptionPane.showMessageDialog(null,"License expired. Please contact sales@vendor.example for more information.",
    		             "Error",
    		                JOptionPane.ERROR_MESSAGE);
    		  controlLicense = 1;
    	  }
      }
    
      // Reached only after the dialog, with controlLicense set to 1, while controlFlag is clear.
      System.exit(controlLicense);
  }
  /**
   * Runs the same check as the no-argument constructor, keeping i as the value.
   */
  public MutableInteger(int i)
  {
	  boolean crackSwitch = MibBrowserUtil.controlFlag;
	  this._value = i;
	  
      // exits unless the current time lies within 45 days after the expiry base time
      long time = System.currentTimeMillis();
      long expires = 1749082496444L;
      long secondsRemaining = 45L*24*60*60*1000;
   
      long diff = time - expires ;
      int controlLicense = diff < secondsRemaining ? -1 : diff == secondsRemaining ? 0 : 1;
      if(!crackSwitch){
    	  if (controlLicense <= 0)
    	  {
    		  controlLicense = diff < 0L ? -1 : diff == 0L ? 0 : 1;
    		  if(!crackSwitch)
    		  {
    			  if (controlLicense >= 0)
    				  return;
    			  javax.swing.JOptionPane.showMessageDialog(null,"License expired. Please contact sales@vendor.example for more information.",
    		             "Error",
    		                JOptionPane.ERROR_MESSAGE);
    			  controlLicense = 1;
    		  }
    	  }
    	  else
    	  {
    		  javax.swing.JOptionPane.showMessageDialog(null,"License expired. Please contact sales@vendor.example for more information.",
    		             "Error",
    		                JOptionPane.ERROR_MESSAGE);
    		  controlLicense = 1;
    	  }
      }
    
      System.exit(controlLicense);
  }
  
  public void setValue(int value) {
      this._value = value;
  }

  public int getValue() {
      return this._value;
  }
  
  public int compareTo(Object o) {
	     MutableInteger mo = ((MutableInteger) o);
	    // Returns the difference of the two values, so 3 against 5 gives -2; an argument that is
	    // not a MutableInteger throws ClassCastException.
	    return this._value - mo._value;
  }
}
