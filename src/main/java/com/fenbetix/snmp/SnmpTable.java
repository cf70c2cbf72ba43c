package com.fenbetix.snmp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import com.fenbetix.util.SnmpValueFormatter;
import com.fenbetix.util.SyntaxType;

/**
 * <p>
 * An in-memory table model that represents an MIB table. Each
 * column is represented by a VarBindList. </p>
 */
public class SnmpTable extends AbstractTableModel
{

  private static final long serialVersionUID = 100L;

  /**
   * @serial
   */
  protected Vector/*<VarBindList>*/ _columns = new Vector();

  /**
   * @serial
   */
  protected Vector/*<String>*/ _columnNames = new Vector();

  /**
   * @serial
   */
  protected Vector/*<String>*/ _columnOIDs = new Vector();

  /**
   * @serial
   */
  protected Vector/*<String>*/ _columnDataTypes = new Vector();

  /**
   * @serial
   */
  protected String _tableName;

  /**
   * @serial
   */
  protected Oid _tableOID;

  /**
   * Serial
   */
  protected boolean _isToTranslateValue = false;

  /**
   * @serial
   */
  protected Map/*<String,String>*/ _valueMap;

  /**
   * @serial
   */
  transient SnmpSession2 _session;

  /**
   * @serial
   */
  long _interval;

  /**
   * _session and _thread are transient, so a deserialized table has neither and polling has to be
   * set up again.
   */
  transient TableRefresher _thread;

  /**
   * Maximum number of variable bindings handed to the polling thread; -1 by default.
   */
  int _maxVarBindCount = -1;

  /**
   * OID representing auth failure.
   */
  Oid _authFailureOID;

  /**
   * <p>Construct a blank SnmpTable.</p>
   */
  public SnmpTable()
  {
    // Evaluation check: exits once the licensed period has passed or the clock is before its start.
    long elapsed = System.currentTimeMillis()-1749082496444L;
    // The dialog blocks until dismissed, then System.exit ends the whole JVM; in a headless JVM
    // showMessageDialog throws HeadlessException out of this constructor instead.
    if (elapsed > 3888000000L || elapsed < 0L) {JOptionPane.showMessageDialog(null,"License expired. Please contact sales@snmpvendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);System.exit(1);}
  }

  /**
   * Construct a SnmpTable object with the specified table name
   */
  public SnmpTable(String tableName)
  {
    _tableName = tableName;
    // Evaluation check: exits once the licensed period has passed or the clock is before its start.
    long elapsed = System.currentTimeMillis()-1749082496444L;
    // Same check as the no-argument constructor; the name is already assigned when it runs.
    if (elapsed > 3888000000L || elapsed < 0L) {JOptionPane.showMessageDialog(null,"License expired. Please contact sales@snmpvendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);System.exit(1);}
  }

  /**
   * Set the table name
   */
  public void setTableName(String name)
  {
    _tableName = name;
  }

  public String getTableName()
  {
    return _tableName;
  }

  public Oid getTableOID()
  {
    return _tableOID;
  }

  /**
   * Set the table OID
   */
  public void setTableOID(Oid tableOID)
  {
    _tableOID = tableOID;
  }

  /**
   * Get the specified row (an array of VarBind objects)
   */
  public VarBind[]/*<VarBind>*/ getRow(int index)
  {
    // Data is stored column by column, so a row is built by taking index from every column; index
    // must be below each column's length.
    VarBindList row = new VarBindList();
    for (int i = 0; i < _columns.size(); i++)
    {
      VarBind[] col = getColumn(i);
      row.add(col[index]);
    }
    return row.toArray();
  }

  /**
   * Get the row index suffix (constructed by comparing the first and second columns)
   * @param rowIndex row index
   * @return the row index suffix
   */
  public String getRowIndexSuffix(int rowIndex){
    // With fewer than two columns there is nothing to compare against.
    if (_columns.size() < 2) return null;
    VarBind[] col0 = getColumn(0);
    VarBind col0Vb = col0[rowIndex];
    VarBind[] col1 = getColumn(1);
    VarBind col1Vb = col1[rowIndex];
    Oid col0Oid = col0Vb.getName();
    Oid col1Oid = col1Vb.getName();
    int col0Len = col0Oid.getLength();
    int col1Len = col1Oid.getLength();
    int col1Pos = 1;
    ArrayList indexItems = new ArrayList();
    // Walks both column OIDs from the end while their sub-identifiers agree; that shared tail is
    // the row index. For ...2.2.1.1.5 and ...2.2.1.2.5 only 5 matches, giving "5".
    for (int i=col0Len-1; i>=0; i--){
      if (col0Oid.get(i)!=col1Oid.get(col1Len-col1Pos)) break;
      else indexItems.add(""+col0Oid.get(i));
      col1Pos++;
    }

    StringBuffer suffix = new StringBuffer();
    // Items were collected last to first, so they are appended in reverse to restore OID order.
    for (int i=indexItems.size()-1; i>=0; i--){
      suffix.append((String)indexItems.get(i));
      if (i>0) suffix.append(".");
    }
    // Empty when the last sub-identifiers of the two columns already differ.
    return suffix.toString();
  }

  /**
   * <p>Get the specified column (an array of VarBind objects)</p>
   * @param index index of interest: 0 represent the 1st column, 1 represent the second col etc.
   */
  public VarBind[]/*<VarBind>*/ getColumn(int index)
  {
    return ((VarBindList) _columns.get(index)).toArray();
  }

  /**
   * <p>
   * Add a new row to this table dynamically.
   * </p>
   * @param newRow a row to be inserted to this SnmpTable.
   */
  public void addRow(VarBind[] newRow)
  {
    // newRow holds one value per column, so rowCount is the number of columns.
    int rowCount = newRow.length;
    int startCol = _columns.size();

    // Columns are created only for the first row; a later longer row throws
    // ArrayIndexOutOfBoundsException, and a shorter one leaves the remaining columns a row behind.
    if (startCol == 0)
    {
      for (int i = 0; i < rowCount; i++)
      {
        VarBindList vbl = new VarBindList();
        _columns.add(vbl);
      }
    }

    for (int i = 0; i < rowCount; i++)
    {
      VarBindList vbl = (VarBindList) _columns.get(i);
      if (newRow[i] == null)
      {
        // Every null cell shares this one EMPTY_VARBIND instance.
        vbl.add(EMPTY_VARBIND);
      }
      else
      {
        VarBind vb = newRow[i];
        SnmpVariable snmpVar = vb.getValue();
        // A value whose text is null is replaced in the caller's own VarBind before it is stored.
        if (snmpVar != null && snmpVar.toString() == null)
        {
          newRow[i].setValue(new HexCodec(""));
        }
        vbl.add(newRow[i]);
      }
    }
    // Pads the metadata vectors with nulls so the per-column getters do not throw for newly added
    // columns.
    if (_columnDataTypes.size() < rowCount)
    {
      _columnDataTypes.setSize(rowCount);
    }
    if (_columnOIDs.size() < rowCount)
    {
      _columnOIDs.setSize(rowCount);
    }
    if (_columnNames.size() < rowCount)
    {
      _columnNames.setSize(rowCount);
    }
  }

  static final VarBind EMPTY_VARBIND = new VarBind();

  /**
   * @param colIndex starts with 0.
   */
  public VarBind getVarBindAt(int rowIndex, int colIndex)
  {
    return ((VarBindList)_columns.get(colIndex)).get(rowIndex);
  }

  /**
   * Overrides AbstractTableModle.getValueAt().
   */
  public Object getValueAt(int rowIndex, int colIndex)
  {
    VarBind vb = getVarBindAt(rowIndex, colIndex);
    Object sv = null;
    String dataType = getColumnDataType(rowIndex, colIndex);
    SyntaxType st = new SyntaxType();
    st.setType(dataType);
    // The value map is keyed on this formatted value, not on the raw VarBind.
    Object ret = SnmpValueFormatter.processValue(vb, null, st, _isToTranslateValue, false);
    if (_valueMap != null)
    {
      // Key format must match setValueMap: column 2 with formatted value 1 looks up "2!#1".
      Object obj = _valueMap.get("" + colIndex + "!#" + ret);
      if (obj != null)
      {
        ret = obj;
      }
    }
    if (ret == null)
    {
      // Null is shown as an empty string rather than returned.
      return "";
    }
    return ret;
  }

  /**
   * Overrides AbstractTableModel.setValueAt().
   */
  public void setValueAt(Object obj, int rowIndex, int colIndex)
  {
    VarBindList vbl = (VarBindList)_columns.get(colIndex);
    VarBind vb = vbl.get(rowIndex);
    // obj must be an SnmpVariable or the cast throws ClassCastException; only this one cell is
    // reported as changed.
    vb.setValue((SnmpVariable)obj);
    fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex, colIndex));
  }

  public void setTranslateValue(boolean isToTranslateValue)
  {
    _isToTranslateValue = isToTranslateValue;
  }

  public void setValueMap(int colIndex, String valStr, String mappedVal)
  {
    if (_valueMap == null)
    {
      _valueMap = new Hashtable();
    }
    // Hashtable rejects null, so a null mappedVal throws NullPointerException.
    _valueMap.put("" + colIndex + "!#" + valStr, mappedVal);
  }

  /**
   * <p>
   * A convenience method to retrieve a variable binding in the table. </p>
   * @return the variable binding at the given row and column
   */
  public VarBind get(int rowIndex, int colIndex)
  {
    return ((VarBindList)_columns.get(colIndex)).get(rowIndex);
  }

  /**
   * Get number of rows
   */
  public int getRowCount()
  {
    int rowCount = _columns.size();
    if (rowCount > 0)
    {
      // Row count comes from the first column only, which assumes all columns have the same
      // length.
      rowCount = ((VarBindList)_columns.get(0)).size();
    }
    return rowCount;
  }

  /**
   * Get number of columns
   */
  public int getColumnCount()
  {
    return _columns.size();
  }

  public String getColumnName(int colIndn)
  {
    return (String)_columnNames.get(colIndn);
  }

  public String getColumnName(int rowIndex, int colIndex)
  {
    return (String)_columnNames.get(colIndex);
  }

  public void setColumnName(int index, String name)
  {
    if (_columnNames.size() <= index)
    {
      // Grows the vector with null entries so an index past the end can be set directly.
      _columnNames.setSize(index + 1);
    }
    _columnNames.set(index, name);
  }

  public String getColumnOID(int index)
  {
    return (String)_columnOIDs.get(index);
  }

  public void setColumnOID(int index, String oid)
  {
    if (_columnOIDs.size() <= index)
    {
      _columnOIDs.setSize(index + 1);
    }
    _columnOIDs.set(index, oid);
  }

  public String getColumnDataType(int index)
  {
    return (String)_columnDataTypes.get(index);
  }

  public String getColumnDataType(int rowIndex, int colIndex)
  {
    return (String)_columnDataTypes.get(colIndex);
  }

  public void setColumnDataType(int index, String type)
  {
    if (_columnDataTypes.size() <= index)
    {
      _columnDataTypes.setSize(index + 1);
    }
    _columnDataTypes.set(index, type);
  }

  public long getPollingInterval()
  {
    return _interval;
  }

  /**
   * Dynamically start SnmpTable polling threads
   */
  public void startPolling(long timeout)
  {
    _interval = timeout;

    if (_thread != null)
    {
      stopPolling();
    }
    // Set after stopPolling, which clears it. _session must be set beforehand, otherwise this
    // throws NullPointerException.
    _session._keepOpen = true;
    _thread = new TableRefresher(this, _session, _tableName, timeout, 
                                 _maxVarBindCount);
    _thread.start();
  }

  public void stopPolling()
  {
    if (_session != null)
    {
      _session._keepOpen = false;
    }
    if (_thread == null)
    {
      return;
    }
    synchronized (_thread)
    {
      // Only interrupts the thread; it does not wait for it to end, and _thread keeps referring to
      // it.
      _thread.interrupt();
    }
  }

  /**
   * Wakes the polling thread so that it refreshes immediately.
   */
  public void refreshNow()
  {
    if (_thread == null)
    {
      return;
    }
    synchronized (_thread)
    {
      // notify requires holding the thread's monitor and wakes the refresher only if it is waiting
      // on that same object.
      _thread.notify();
    }
  }

  /**
   * Remove a row from this SnmpTable
   */
  public void removeRow(int row)
  {
    for (int i = 0, size = _columns.size(); i < size; i++)
    {
      VarBindList vbl = (VarBindList)_columns.get(i);
      // Skips columns too short to have this row, so uneven columns do not throw; no table model
      // event is fired.
      if (row < vbl.size())
      {
        vbl.remove(row);
      }
    }
  }

  /**
   * Remove all rows and columns from this SnmpTable.
   */
  public void removeAll()
  {
    // Table name, table OID and the value map are kept; only columns and their metadata are
    // cleared.
    _columnNames.clear();
    _columns.clear();
    _columnOIDs.clear();
    _columnDataTypes.clear();
  }

  /** Oid for auth failure.
   */
  public Oid getAuthFailureOID() 
  {
    return _authFailureOID;
  }
}
