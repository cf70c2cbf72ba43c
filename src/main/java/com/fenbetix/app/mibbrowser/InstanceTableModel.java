/*
 * Table model for SNMP result rows, with four columns labelled Name/OID, Value, Type and IP:Port;
 * the mutating methods are synchronized on the model, and each addRow variant notifies listeners
 * right after adding.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.SnmpVariable;
import com.fenbetix.util.MibBrowserUtil;
import com.ui.BaseTableModel;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class InstanceTableModel extends BaseTableModel
{
    public synchronized void removeRows( int[] rows )
    {
        // Sorts the caller's array in place. Example: {5, 2, 3} becomes {2, 3, 5} and rows 5, 3, 2
        // are removed in that order; a duplicate index would remove a second, shifted row.
        Arrays.sort( rows );
        int i = rows.length - 1;

        // remove from the highest index down so the remaining indexes stay valid
        if( i >= 0 )
        {
            do
            {
                super.removeRow( rows[i] );
                i--;
            } while( i >= 0 );
        }
    }

    @Override
    public synchronized int getRowCount()
    {
        return super.getRowCount();
    }

    @Override
    public int getColumnCount()
    {
        return 4;
    }

    /**
     * Adds one three-value row per element of colNames; the other two vectors need at least as
     * many elements. Listeners are notified once, after the loop.
     */
    public synchronized void addRow( Vector colNames, Vector colObjects, Vector colClass )
    {
        int size = colNames.size();
        int i = 0;
        while( i < size )
        {
            Vector name = colNames;
            Vector obj = colObjects;
            Vector cls = colClass;
            super.addRow( new Object[]{ name.get(i), obj.get(i), cls.get(i) } );
            i++;
        }

        fireTableDataChanged();
    }

    public synchronized void addRow( String oid, String index, SnmpVariable v, String ip, String port )
    {
        super.addRow( new Object[]{ new NamedValue( oid, v ), index, ip, port } );
        fireTableDataChanged();
    }

    public synchronized void addRow( String oid, Object index, String vTypeName, SnmpVariable v, String ip, String port )
    {
        super.addRow( new Object[]{ new NamedValue( oid, v, index ), vTypeName, ip, port } );
        fireTableDataChanged();
    }

    public void delayedFireTableDataChanged()
    {
        SwingUtilities.invokeLater( new TableRefreshRunnable( this ) );
    }

    public void clear()
    {
        // The backing vector is emptied at once, but listeners are notified only later, through
        // TableRefreshRunnable on the event dispatch thread.
        super.getDataVector().clear();
        delayedFireTableDataChanged();
    }


    @Override
    public String getColumnName( int i )
    {
        if( i == 0 )
        {
            return MibBrowserUtil.getString( "Name/OID" );
        }
        switch( i )
        {
            case 1:
                return MibBrowserUtil.getString( "Value" );
            case 2:
                return MibBrowserUtil.getString( "Type" );
            case 3:
                return "IP:Port";
            default:
                return "";
        }
    }

}
