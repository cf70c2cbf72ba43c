package com.fenbetix.snmp;

import java.io.Serializable;

import com.fenbetix.util.StringUtil;

/**
 * View entry for SNMPv3. A view usually contains one or more view entries,
 * each an included or excluded subtree with an optional mask.
 * @see View
 */
class ViewEntry implements Serializable
{
  Oid _subTreeOID;
  String _maskStr;
  boolean[] _mask;

  boolean _isIncluded;
  
  final View view;

  public ViewEntry(View view, boolean isIncluded, String subTree, String subTreeMask)
  {
  	this.view = view;
    _isIncluded = isIncluded;
    _subTreeOID = new Oid(subTree);
    // Dots are stripped, so "1.1.0" and "110" give the same mask; positions past the mask default
    // to true, meaning exact match.
    subTreeMask = StringUtil.remove(subTreeMask, '.');
    _maskStr = subTreeMask;

    _mask = View.parseMask(subTreeMask, _subTreeOID.getLength());
  }

  public boolean isIncluded()
  {
    return _isIncluded;
  }

  public void setIncluded(boolean i)
  {
    _isIncluded = i;
  }

  public Oid getSubTreeOID()
  {
    return _subTreeOID;
  }

  public void setSubTreeOID(String subTreeOID)
  {
    // The mask is rebuilt so that isOIDAllowed can read _mask up to the new subtree length.
    _subTreeOID = new Oid(subTreeOID);
    _mask = View.parseMask(_maskStr == null ? "" : _maskStr, _subTreeOID.getLength());
  }

  public boolean[] getMask()
  {
    return _mask;
  }

  public void setMask(String m)
  {
    m = StringUtil.remove(m, '.');
    // A null or empty mask keeps the previous bit mask, although _maskStr is still replaced.
    if (m != null && m.length() > 0)
    {
      _mask = View.parseMask(m, _subTreeOID.getLength());
    }
    _maskStr = m;
  }

  public boolean isOIDAllowed(Oid oid)
  {
    boolean isAllowed = true;
    int stLen = _subTreeOID.getLength();
    int len = oid.getLength();
    // An OID shorter than the subtree can never lie inside it.
    if (len < stLen)
    {
      isAllowed = false;
    }
    else
    {
      for (int i = 0; i < stLen; i++)
      {
        // A false mask bit makes that position a wildcard: subtree 1.3.6 with mask "101" also
        // matches 1.4.6.
        boolean isEffective = _mask[i];
        if (isEffective)
        {
          int val = _subTreeOID.get(i);
          if (val != oid.get(i))
          {
            isAllowed = false;
            break;
          }
        }
      }
    }
    if (!_isIncluded)
    {
      // For an excluded entry the result is inverted: true means the OID lies outside the subtree.
      isAllowed = !isAllowed;
    }
    return isAllowed;
  }
}
