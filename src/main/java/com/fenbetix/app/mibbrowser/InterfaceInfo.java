/*
 * Serializable holder for one network interface's values, all kept as strings, plus a list of VLAN
 * IDs with optional names. Setters fill it, and getVlans renders the VLANs as one display string.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class InterfaceInfo implements Serializable {
  private String _ifIndex;
  private String _ifDescr;
  private String _ifSpeed;
  private String _ifType;
  private String _ifOperStatus;
  private String _ifName;
  private ArrayList<String> _vlanID;
  private HashMap<String, String> _id2nameMap;

  public InterfaceInfo() {
  }

  public void setIfIndex(String ifIndex) {
    _ifIndex = ifIndex;
  }

  public void setIfDescr(String ifDescr) {
    this._ifDescr = ifDescr;
  }

  public void setIfSpeed(String ifSpeed) {
    this._ifSpeed = ifSpeed;
  }

  public void setIfType(String ifType) {
    this._ifType = ifType;
  }

  public void setIfOperStatus(String ifOperStatus) {
    this._ifOperStatus = ifOperStatus;
  }

  public void setIfName(String ifName) {
    this._ifName = ifName;
  }

  /**
   * Null or empty IDs are ignored, and the list and name map are created only when first needed.
   */
  public void addVlanID(String vlanID, String vlanName) {
    if (vlanID == null || vlanID.length() == 0) {
      return;
    }

    if (_vlanID == null) {
      _vlanID = new ArrayList<>();
    }

    // A null name adds no map entry, so that ID prints without parentheses. A duplicate ID is
    // appended again, and every copy prints the latest non-null name.
    if (vlanName != null) {
      if (_id2nameMap == null) {
        _id2nameMap = new HashMap<>();
      }
      _id2nameMap.put(vlanID, vlanName);
    }
    _vlanID.add(vlanID);
  }

  public String getIfIndex() {
    return _ifIndex;
  }

  public String getIfSpeed() {
    return _ifSpeed;
  }

  public String getIfDescr() {
    return _ifDescr;
  }

  public String getIfType() {
    return _ifType;
  }

  public String getIfOperStatus() {
    return this._ifOperStatus;
  }

  public String getIfName() {
    return this._ifName;
  }

  public String getVlans() {
    if (_vlanID == null) {
      return "";
    }

    // Example: IDs 10 (name "mgmt") and 20 (no name) give "10(mgmt); 20", because no separator
    // follows the last entry.
    String vlans = "";
    for (int i = 0; i < _vlanID.size(); i++) {
      String vlanID = _vlanID.get(i);
      vlans += vlanID;
      String vlanName = _id2nameMap != null ? _id2nameMap.get(vlanID) : null;
      if (vlanName != null) {
        vlans += "(" + vlanName + ")";
      }
      if (i != _vlanID.size() - 1) {
        vlans += "; ";
      }
    }
    return vlans;
  }
}
