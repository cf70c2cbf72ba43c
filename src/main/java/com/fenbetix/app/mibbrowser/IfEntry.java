/*
 * Serializable row pairing a bridge port (BasePortInfo) with a forwarding-database entry
 * (FdbEntry), exposing their fields as display strings. Interface getters read through the port's
 * network interface. With debugMode off, they return a default ("", "0" or null) when that
 * interface is null. Target getters return null when no target has been set. setSource must be
 * called before any getter other than getTarget, since none of them checks _source.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

public class IfEntry
  implements Serializable
{
  private BasePortInfo _source;
  private FdbEntry _target;
  
  public void setSource(BasePortInfo source)
  {
    this._source = source;
  }

  /**
   * May return null when the port has no interface.
   */
  public InterfaceInfo getSourceInterface()
  {
    return this._source.getNetworkInterface();
  }
  
  public void setTarget(FdbEntry target)
  {
    this._target = target;
  }
  
  public BasePortInfo getSource()
  {
    return this._source;
  }
  
  public FdbEntry getTarget()
  {
    return this._target;
  }
  
  /**
   * Requires the port to have an interface, as no null check is made here.
   */
  public String getVlanID()
  {
    return this._source.getNetworkInterface().getVlans();
  }
  
  public String getIfIndex()
  {
    InterfaceInfo intf = this._source.getNetworkInterface();
    if ((ObfuscationFlags.debugMode) || (intf != null)) {
      return intf.getIfIndex();
    }
    return null;
  }
  
  public String getIfDescr()
  {
    InterfaceInfo intf = this._source.getNetworkInterface();
    if ((ObfuscationFlags.debugMode) || (intf != null)) {
      return intf.getIfDescr();
    }
    return "";
  }
  
  public String getIfSpeed()
  {
    // The fallback is "0" rather than "", so a missing interface still reads as a number.
    InterfaceInfo intf = this._source.getNetworkInterface();
    if ((ObfuscationFlags.debugMode) || (intf != null)) {
      return intf.getIfSpeed();
    }
    return "0";
  }
  
  public String getIfType()
  {
    InterfaceInfo intf = this._source.getNetworkInterface();
    if ((ObfuscationFlags.debugMode) || (intf != null)) {
      return intf.getIfType();
    }
    return "";
  }
  
  /**
   * Wraps the status in bold HTML, green for "up" and red otherwise, e.g. "down" becomes
   * "<html><font color=red><b>down</b></font>". A missing interface gives "". With debugMode set,
   * the status is read but plain "up" is returned.
   */
  public String getIfOperStatus()
  {
    String str = "";
    String fmstr = "<html><font color=red><b>";
    String emstr = "</b></font>";
    if (ObfuscationFlags.debugMode)
    {
      this._source.getNetworkInterface().getIfOperStatus();
      str = "up";
    }
    else
    {
      InterfaceInfo intf = this._source.getNetworkInterface();
      if (intf != null)
      {
        str = this._source.getNetworkInterface().getIfOperStatus();
        if ("up".equals(str)) {
          fmstr = "<html><font color=green><b>";
        }
        str = fmstr + str + emstr;
      }
    }
    return str;
  }
  
  public String getIfName()
  {
    InterfaceInfo intf = this._source.getNetworkInterface();
    if ((ObfuscationFlags.debugMode) || (intf != null)) {
      return intf.getIfName();
    }
    return "";
  }
  
  public String getBasePort()
  {
    return this._source.getDot1dBasePort();
  }
  
  public String getPhysAddress()
  {
	  // MAC address comes from the forwarding entry; the result is null when no target is set.
	  if ((ObfuscationFlags.debugMode) || (this._target != null)) {
      return this._target.getDot1dTpFdbAddress();
    }
    return null;
  }
  
  public String getIP()
  {
    if ((ObfuscationFlags.debugMode) || (this._target != null)) {
      return this._target.getIpNetToMediaNetAddress();
    }
    return null;
  }
  
  public String getHostName()
  {
    if ((ObfuscationFlags.debugMode) || (this._target != null)) {
      return this._target.getHostName();
    }
    return null;
  }
}
