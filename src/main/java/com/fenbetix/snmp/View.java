package com.fenbetix.snmp;

import java.util.ArrayList;

import com.fenbetix.util.FileUtil;
import com.fenbetix.util.StringUtil;

/**
 * SNMPv3 view. A view holds an ordered list of view entries (subtrees) that are
 * either included or excluded, and decides which OIDs are accessible.
 * @see ViewEntry
 */
class View implements SerialValue
{
  /**
   * Entries are checked in insertion order, but exclusion takes precedence regardless of position.
   */
  private String _viewName;
  private ArrayList/*<ViewEntry>*/ _items = new ArrayList();

  public View(String viewName)
  {
    _viewName = viewName;
  }

  public void addItem(boolean include, String subTree, String mask)
  {
    ViewEntry viewEntry = new ViewEntry(this, include, subTree, mask);
    _items.add(viewEntry);
  }

  public String getViewName()
  {
    return _viewName;
  }

  public void setViewName(String viewName)
  {
    _viewName = viewName;
  }

  /**
   * Whether a OID is accessible for this view
   */
  public boolean isOIDAllowed(Oid oid)
  {
    boolean isAllowed = false;
    for (int i = 0, size = _items.size(); i < size; i++)
    {
      ViewEntry e = (ViewEntry) _items.get(i);
      boolean isAccessible = false;

      // Included entries are evaluated only until one grants access; excluded entries are always
      // evaluated so any of them can still deny.
      if (!isAllowed || !e._isIncluded)
      {
        isAccessible = e.isOIDAllowed(oid);
      }

      if (isAccessible)
      {
        isAllowed |= isAccessible && e._isIncluded;
      }
      else if (!e._isIncluded)
      {
        // An excluded subtree that covers the OID denies it no matter where that entry sits in the
        // list.
        return false; // excluded
      }
    }
    // With no entries nothing is allowed.
    return isAllowed;
  }

  public boolean equals(Object obj)
  {
    if (obj == this)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    if (!(obj instanceof View))
    {
      return false;
    }
    // Views are equal by name alone; entries are not compared, which keeps this consistent with
    // hashCode.
    if (!StringUtil.equals(((View) obj)._viewName, _viewName))
    {
      return false;
    }
    return true;
  }

  public int hashCode()
  {
    return FileUtil.hashCode(_viewName);
  }

  private static boolean equals(Oid oid1, Oid oid2)
  {
    if (oid1 == oid2)
    {
      return true;
    }
    if (oid1 == null)
    {
      return false;
    }
    if (oid2 == null)
    {
      return false;
    }
    if(oid1.equals(oid2))
    {
      return true;
    }
    return false;
  }

  /**
   * Converts a mask string of '0'/'1' characters into a boolean array of the given size.
   * Positions beyond the mask string are treated as '1'.
   */
  private static boolean[] convertBinary(String mask, int size)
  {
    // A null mask counts as length zero, so every position becomes true.
    int maskLength = mask != null ? mask.length() : 0;
    boolean[] boolArray = new boolean[size];
    // Runs to the longer of mask and size but returns once size is reached; mask "101" with size 5
    // gives true, false, true, true, true.
    for (int i = 0, l = maskLength > size ? maskLength : size; i < l; i++)
    {
      if (i >= size)
      {
        return boolArray;
      }
      // Positions past the mask read as '1'; any character other than '1' clears the bit.
      int maskBit = i >= maskLength ? '1' : mask.charAt(i);
      if (maskBit == '1')
      {
        boolArray[i] = true;
      }
      else
      {
        boolArray[i] = false;
      }
    }
    return boolArray;
  }

  static boolean[] parseMask(String maskStr, int compareLength)
  {
    return convertBinary(maskStr, compareLength);
  }


}
