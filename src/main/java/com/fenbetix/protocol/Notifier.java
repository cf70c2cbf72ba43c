package com.fenbetix.protocol;

import java.util.Vector;

/**
 * Keeps a list of TrapHandler listeners and hands messages to them.
 */
public class Notifier
{
    /**
     * Transient, so it is null after deserialization. That is why every method checks it for null.
     */
    protected transient Vector _listeners = new Vector();

    /**
     * Adds a listener; a listener already added is not added twice.
     */
    public void addListener( TrapHandler listener )
    {
        if( _listeners == null )
        { _listeners = new Vector(); }
        // Duplicates are found with equals.
        if( !_listeners.contains( listener ) )
        { _listeners.addElement( listener ); }
    }

    public void removeListener( TrapHandler listener )
    {
        if( _listeners != null )
        { _listeners.removeElement( listener ); }
    }

    /**
     * Calls handleMsg(this, msg) on every listener for every message.
     */
    public void notifyListeners( SnmpPacket[] msgs )
    {
        if( _listeners == null )
        { return; }
        // Listeners added or removed during notification take effect only from the next call.
        Object[] listeners = _listeners.toArray();
        // Messages form the outer loop, so every listener gets the first message before any
        // listener gets the second.
        for( int i = 0; i < msgs.length; ++i )
        {
            for( int j = 0; j < listeners.length; ++j )
            { ((TrapHandler)listeners[j]).handleMsg( this, msgs[i] ); }
        }
    }
}
