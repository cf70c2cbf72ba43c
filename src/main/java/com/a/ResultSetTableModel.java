/*
 * Presents the rows of a scrollable JDBC result set as a Swing table model, reading each cell on
 * demand by moving the cursor to that row. The constructors either open a connection through
 * DriverManager and run a query, or take a ready result set; both paths end in init, which fixes
 * the column and row counts once. Cell reads and writes pass the view row through an optional
 * index map built by setSortByColumn, so sorting never reorders the result set itself. Display
 * names come from the database labels unless overridden by index or by label.
 */
package com.a;

import com.fenbetix.util.IntHashMap;
import com.ui.BaseTableModel;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Map;

import javax.swing.event.TableModelEvent;

public class ResultSetTableModel extends BaseTableModel
{
   ResultSet _resultset;
   ResultSetMetaData _metaData;
   int _columnCount;
   int _rowCount;
   /**
    * Maps a view row to a 0-based result set row; null means view row i is result set row i.
    */
   int[] _rowMap = null;

   IntHashMap _columnNamesByIndex;
   Map _columnNamesByLabel;
   Connection _connection;

   public ResultSetTableModel(String dbDriverClassName, String connectionString,
                           String sCountQuery)
   throws ClassNotFoundException, SQLException
   {

      Class.forName(dbDriverClassName);
      _connection = DriverManager.getConnection(connectionString);
      _connection.setAutoCommit(true);
      if (_connection==null)
         throw new IllegalStateException("Connection already closed.");
      // A scrollable cursor is needed because init calls last() and every cell access calls
      // absolute().
      Statement stmt = _connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                             ResultSet.CONCUR_READ_ONLY);
      ResultSet rset = stmt.executeQuery(sCountQuery);
      init(rset);
   }
   public ResultSetTableModel(String dbDriverClassName,
                              String connectionString,
                              String user, String password,
                              String sCountQuery)
   throws ClassNotFoundException, SQLException
   {

      Class.forName(dbDriverClassName);
      _connection = DriverManager.getConnection(connectionString,user,password);
      if (_connection==null)
         throw new IllegalStateException("Connection already closed.");
      Statement stmt = _connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                             ResultSet.CONCUR_READ_ONLY);
      ResultSet rset = stmt.executeQuery(sCountQuery);
      init(rset);
   }

   public ResultSetTableModel(ResultSet resultset)
   throws SQLException
   {
      init(resultset);
   }
   /**
    * The result set must be scrollable. last() then getRow() gives the row number of the final
    * row, which is the row count; on an empty result there is no current row, getRow() returns 0,
    * and the model has zero rows.
    */
   private void init(ResultSet resultset)
   throws SQLException
   {
      _resultset = resultset;
      _metaData = _resultset.getMetaData();
      _columnCount = _metaData.getColumnCount();
      _resultset.last();
      _rowCount = _resultset.getRow();
   }
   /**
    * Nulling the connection makes a second call, such as the one from finalize, skip closing it
    * again; closing the statement is still attempted each time and failures are ignored.
    */
   public void close()
   {
      try { if (_connection!=null) _connection.close(); }
         catch (Exception e) {} // nothing to do here
      _connection=null;
      try { _resultset.getStatement().close(); }
         catch (SQLException e) {}
   }
   protected void finalize()
   {
      close();
   }

   public int getColumnCount()
   {
      return _columnCount;
   }

   public int getRowCount()
   {
      return _rowCount;
   }

   /**
    * Model columns are 0-based and JDBC columns 1-based. Once any index override exists, the label
    * map is not consulted for any column: after setColumnName(2, "Price"), column 2 shows "Price"
    * and every other column shows its database label. A metadata failure returns the exception
    * text as the name.
    */
   public String getColumnName(int columnIndex)
   {
      try
      {
         String columnLabel = _metaData.getColumnLabel(columnIndex+1);
         if( _columnNamesByIndex != null )
         {
            Object alternatePropertyName = _columnNamesByIndex.get(columnIndex);
            columnLabel = (alternatePropertyName==null) ? columnLabel : (String)alternatePropertyName;
            return columnLabel;
         }
         if( _columnNamesByLabel == null )
            return columnLabel;
         Object newName = _columnNamesByLabel.get(columnLabel);
         return newName == null ? columnLabel : (String)newName;
      }
      catch (SQLException e)
      {
         return e.toString();
      }
   }

   public void setColumnName(int columnIndex, String newPropertyName)
   {
      // use to override metadata provided by DB
      if( _columnNamesByIndex==null ) _columnNamesByIndex = new IntHashMap();
      _columnNamesByIndex.put(columnIndex,newPropertyName);
   }


   public void setColumnNameMap(Map nameMap) {
      _columnNamesByLabel = nameMap;
   }


   /**
    * Maps the JDBC type of the column to the Java class a renderer should expect; types not listed
    * fall back to the superclass, and missing metadata yields null.
    */
   public Class getColumnClass(int col)
   {
      int sqlType=Types.OTHER;
      try
      {
         ResultSetMetaData metaData = _resultset.getMetaData();
         if ( metaData == null )
            return null;
         sqlType = metaData.getColumnType(col+1);
      }
      catch (SQLException e)
      {
         e.printStackTrace();
         return super.getColumnClass(col);
      }
      switch (sqlType) {
      case Types.BIGINT:
         return Long.class;
      case Types.BINARY:
      case Types.LONGVARBINARY:
      case Types.VARBINARY:
         return byte[].class;
      case Types.BLOB:
         return Blob.class;
      case Types.BIT:
         return Boolean.class;
      case Types.TINYINT:
         return Byte.class;

      case Types.CHAR:
      case Types.LONGVARCHAR:
      case Types.VARCHAR:
         return String.class;

      case Types.CLOB:
         return Clob.class;
      case Types.DATE:
         return Date.class;
      case Types.TIME:
         return Time.class;
      case Types.TIMESTAMP:
         return Timestamp.class;
      case Types.DECIMAL:
         return BigDecimal.class;
      case Types.FLOAT:
      case Types.REAL:
         return Float.class;
      case Types.DOUBLE:
         return Double.class;
      case Types.INTEGER:
         return Integer.class;
      case Types.NUMERIC:
         return Number.class;
      case Types.JAVA_OBJECT:
      case Types.OTHER:
         return Object.class;
      case Types.REF:
         return Ref.class;
      case Types.SMALLINT:
         return Short.class;
      case Types.STRUCT:
         return Struct.class;
      default:
         return super.getColumnClass(col);
      }
   }

   public Object getValueAt(int rowIndex, int columnIndex)
   {
      if( _rowMap != null )
         rowIndex = _rowMap[rowIndex];
      return getResultSetValueAt(rowIndex,columnIndex);
   }

   /**
    * Moves the shared cursor to the requested row before reading, so the cursor position after a
    * call is whatever row was read last. Errors are returned as the exception text in place of the
    * value.
    */
   private Object getResultSetValueAt(int rowIndex, int columnIndex)
   {
      try
      {
         _resultset.absolute( rowIndex + 1);
         Object obj = _resultset.getObject(columnIndex + 1);
         return (obj!=null) ? obj : null;
      }
      catch ( SQLException e )
      {
         return e.toString();
      }
   }

   public void setValueAt(Object aValue, int rowIndex, int columnIndex)
   {
      if( _rowMap != null )
         rowIndex = _rowMap[rowIndex];
      setResultSetValueAt(aValue, rowIndex, columnIndex);

   }
   /**
    * The change event is fired even when the update threw, but not when the row could not be
    * reached.
    */
   private void setResultSetValueAt(Object aValue, int rowIndex, int columnIndex)
   {
      try
      {
         if( ! _resultset.absolute( rowIndex + 1) )
            return;
         _resultset.updateObject(columnIndex + 1, aValue );
         _resultset.updateRow();
      }
      catch ( SQLException e ) { }
      fireTableChanged( new TableModelEvent( this, rowIndex, rowIndex, columnIndex) );
   }


   /**
    * Reads raw result set rows, so an earlier sort map does not affect the new one. Each sorted
    * value is matched back to the first unused row with an equal value, costing up to rowCount
    * squared comparisons. Example: rows [B, A, B] sort to [A, B, B]; matching gives rows 1, 0, 2,
    * so ascending sets the map to [1, 0, 2] and descending fills it from the end as [2, 0, 1].
    */
   public void setSortByColumn( int columnIndex, boolean ascending) {
      int rowCount = getRowCount();
      Object[] rows   = new Object[rowCount];
      Object[] sorted = new Object[rowCount];
      for ( int i = 0 ; i < rowCount ; ++i) {
         rows[i] = getResultSetValueAt(i,columnIndex);
         sorted[i] = rows[i];
      }
      Arrays.sort( sorted, com.a.b.WidgetUtil.COMPARATOR);

      if( _rowMap == null )
         _rowMap = new int[rowCount];
      boolean[] used = new boolean[rowCount];

      for( int i = 0; i < rowCount ; ++i)
      {
         // Take the first row whose value compares equal and that is not yet mapped, so rows with
         // equal values each map to a distinct row index.
         int row = -1;
         for ( int j = 0 ; j < rowCount ; ++j)
            if (!used[j] && com.a.b.WidgetUtil.COMPARATOR.compare(sorted[i], rows[j]) == 0) { row = j; break; }
         // A match always exists because sorted holds the same values as rows, and used stops one
         // row from being mapped twice.
         used[row] = true;
         if (ascending)
            _rowMap[i] = row;
         else
            _rowMap[rowCount-i-1] = row;
      }

      _isAscending = ascending;
      _column = columnIndex;
   }
}
