package com.fenbetix.snmp;

import com.fenbetix.util.DelimitedTextParser;
import com.fenbetix.util.StringUtil;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

public abstract class AbstractTableRow implements Serializable {
  protected EntryKey _table;
  protected String _suffix = "";
  protected Vector _dependents;
  
  protected Oid _oid;
  
  public AbstractTableRow(EntryKey table) {
    _table = table;
  }
  
  
  /**
   * Add a row to table
   */
  public void addRow() {
    _table.addRow(this);
  }
  
  
  /**
   * Returns the index suffix of this row.
   */
  public abstract String getIndexSuffix();
  
  /**
   * Sets a value of this row.
   */
  public abstract void set(int index, SnmpVariable var);
  
  
  /**
   * Sets index suffix of this row.
   * @param suffix row index suffix in oid format. This value is an oid consists of 
   * index values of the row separated by dot "." 
   */
  public void setIndexSuffix(String suffix) {   
    _suffix = suffix;
  }
  
  
  /**
   * Converts a string to oid format. Characters other than digits and dots
   * become their character codes; digits do too when encodeDigits is true.
   */
  private static String stringToDigits(String s, boolean encodeDigits) {
    // Example with encodeDigits false: "ab" becomes "97.98", "a.1" becomes "97.1", and "1..2"
    // becomes "1.46.2".
    StringBuffer noSchinese = new StringBuffer();

    int lastIndex = s.length() - 1;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (!Character.isDigit(c) && c != '.') {
        noSchinese.append((int) c);

        // A separating dot is added only when the next character does not supply one itself.
        if (i != lastIndex && s.charAt(i + 1) != '.') {
          noSchinese.append('.');
        }

      } else if (c == '.') {
        if (i == lastIndex) {
          // A trailing dot is kept and followed by its own code, e.g. "1." becomes "1.46".
          noSchinese.append(c).append((int) c);
        } else if (i > 0 && s.charAt(i - 1) == '.') {
          // a dot following another dot is written as its character code
          noSchinese.append((int) c);
          noSchinese.append('.');
        } else {
          noSchinese.append(c);
        }

      } else {
        if (encodeDigits) {
          noSchinese.append((int) c);
          if (i != lastIndex && s.charAt(i + 1) != '.') {
            noSchinese.append('.');
          }
        } else {
          // When encodeDigits is false the digit is appended as is, so "1" stays
          // "1".
          noSchinese.append(c);
        }
      }
    }

    return noSchinese.toString();
  }

  
  /**
   * Encoding string index to oid format
   * @param index index to be encoded
   * @param zeroLengthAapSeparate if true, the result is prefixed with its
   * number of sub-identifiers
   */
  public static String getIndexString(String index, boolean zeroLengthAapSeparate) {
    return getIndexString(index, zeroLengthAapSeparate, false);
  }
  
  
  /**
   * Encoding string index to oid format. A starting '.' of index is removed.
   * @param index index to be encoded
   * @param zeroLengthAapSeparate if true, the result is prefixed with its
   * number of sub-identifiers
   * @param encodeDigits if true, digits are encoded as their character codes too
   */
  public static String getIndexString(String index, 
      boolean zeroLengthAapSeparate, boolean encodeDigits) {  
                
    if (index.startsWith(".")) {
      index = index.substring(1);
    }
    
    String noSchinese = stringToDigits(index, encodeDigits);
    if (zeroLengthAapSeparate) {
        // The prefix counts dot-separated parts, e.g. "ab" gives "2.97.98".
        int length = DelimitedTextParser.parse(noSchinese, '.').length;
        noSchinese = length + "." + noSchinese;
    }
    
    return noSchinese;
  }

  public static String physAddressToIndexSuffix(String physAddress) {
    // Each byte becomes an unsigned decimal with a leading dot, e.g. bytes 0x00 0xFF give
    // ".0.255"; no bytes give "".
    byte[] bytes = StringUtil.toBytes(physAddress);
    String retVal = "";
    for (int i = 0; i < bytes.length; i++) {
      int byteValue = bytes[i];
      if (byteValue < 0) {
        byteValue += 256;
      }
      retVal += ("." + byteValue);
    }
    
    return retVal;
  }
  
  public void addDependentRow(EntryKey table, AbstractTableRow entry) {
    if (_dependents == null) {
      _dependents = new Vector();
    }
  
    // Dependent rows are deleted together with this row by deleteDependentRows.
    _dependents.add(new DependentRow(table, entry));
  }

  /**
   * Returns the traps from every dependent deletion; with no dependents, an empty list.
   */
  public ArrayList deleteDependentRows() {
    ArrayList trapList = new ArrayList();
    
    if (_dependents == null) {
      return trapList;
    }
    
    for (int i = 0, n = _dependents.size(); i < n; i++) {
      DependentRow dep = (DependentRow) _dependents.get(i);
      
      trapList.addAll(dep.table.deleteRow(dep.entry));
    }
    // Clearing the list stops a second call from deleting the same rows again.
    _dependents.clear();
    _dependents = null;
    return trapList;
  }
  
  
  public Oid getOID() {
    return _oid;
  }

  
  public void setOID(Oid OID) {
    _oid = OID;
  }
  

  
} /* ENDCLASS */
