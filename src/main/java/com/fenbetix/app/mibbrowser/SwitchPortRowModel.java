/*
 * Supplies the eight read-only String columns of an outline tree of switch ports, reading each
 * cell from an IfEntry: an InterfaceItem's link or a PortLinkGroup's switch-port node. Column
 * indexes in getValueFor follow the order of COLUMN_NAMES, so the two must change together, and
 * COLUMN_TYPES needs one entry per name.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import org.netbeans.swing.outline.RowModel;

class SwitchPortRowModel implements RowModel {
  private static final int ONE_MILLION = 1000000;

  protected static final String[] COLUMN_NAMES = {
    MibBrowserUtil.getString("Name"),
    MibBrowserUtil.getString("Speed(Mbps)"),
    MibBrowserUtil.getString("Type"),
    MibBrowserUtil.getString("Status"),
    MibBrowserUtil.getString("Connected MAC"),
    MibBrowserUtil.getString("Connected IP"),
    MibBrowserUtil.getString("Host Name"),
    MibBrowserUtil.getString("VLAN")
  };

  protected static final Class[] COLUMN_TYPES = {
    String.class, String.class, String.class, String.class, String.class,
        String.class, String.class, String.class
  };

  public SwitchPortRowModel() {}

  public String getColumnName(int column) {
    return COLUMN_NAMES[column];
  }

  public int getColumnCount() {
    return COLUMN_NAMES.length;
  }

  public Class getColumnClass(int column) {
    return COLUMN_TYPES[column];
  }

  /**
   * InterfaceItem nodes fill all eight columns from their link; PortLinkGroup nodes fill only
   * name, speed, type, status and VLAN, and columns 4-6 come back null.
   */
  public Object getValueFor(Object node, int column) {
    PortLinkGroup item;
    IfEntry ifAdapter;

    if (node instanceof InterfaceItem) {
      ifAdapter = ((InterfaceItem) node).getLink();

      // Without a source interface, every column of this row is blank.
      if (ifAdapter.getSourceInterface() == null) {
        return null;
      }

      switch (column) {
        case 0:
          return ifAdapter.getIfName();
        case 1:
          // Speed is parsed as a whole number and integer-divided by one million, so "100000000"
          // gives "100" and "1500000" gives "1"; a null or non-numeric value throws
          // NumberFormatException.
          long l = Long.parseLong(ifAdapter.getIfSpeed()) / ONE_MILLION;
          return String.valueOf(l);
        case 2:
          return ifAdapter.getIfType();
        case 3:
          return ifAdapter.getIfOperStatus();
        case 4:
          return ifAdapter.getPhysAddress();
        case 5:
          return ifAdapter.getIP();
        case 6:
          return ifAdapter.getHostName();
        case 7:
          return ifAdapter.getVlanID();
      }
    }

    // An InterfaceItem reaches here only for a column outside 0-7, and then gets a value only if
    // it is also a PortLinkGroup.
    if (!(node instanceof PortLinkGroup)) {
      return null;
    }

    item = (PortLinkGroup) node;
    ifAdapter = item.getSwitchPortNode();

    switch (column) {
      case 0:
        return ifAdapter.getIfName();
      case 1:
        long l = Long.parseLong(ifAdapter.getIfSpeed()) / ONE_MILLION;
        return String.valueOf(l);
      case 2:
        return ifAdapter.getIfType();
      case 3:
        return ifAdapter.getIfOperStatus();
      case 7:
        return ifAdapter.getVlanID();
    }

    return null;
  }

  public boolean isCellEditable(Object node, int column) {
    return false;
  }

  /**
   * Edits are ignored, since isCellEditable returns false for every cell.
   */
  public void setValueFor(Object node, int column, Object value) {}
}
