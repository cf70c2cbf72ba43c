package com.fenbetix.protocol;

import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Timer;

/**
 * ListenThread class.
 * This thread waits for asynchronous responses. If a response message is valid,
 * it is sent to the session. The session will notify listeners of the
 * response receiving.
 */
public class ListenThread extends Thread
{
    protected Session _session;
    
    protected Timer _asyncTimer = new Timer();
    
    protected Hashtable _pendingRequests = new Hashtable();
    
    /**
     * A TimerTask runs on one timer only, so a new task replaces it whenever the async timeout
     * changes.
     */
    protected AsyncTimeoutTask _task = new AsyncTimeoutTask(this);
    
    protected boolean _isTimerRunning = false;
    
    public ListenThread( Session session )
    {
        _session = session;
		
		final long timeLimit		= 1731643098001L;
        final long fortyFiveDaysMillis = (long)45 * 24 * 60 * 60 * 1000;
		long currentTime = System.currentTimeMillis();
		long diff = currentTime - timeLimit;
		if( diff > fortyFiveDaysMillis ||
			diff < 0 )
		{
			// There must be something wrong
			javax.swing.JOptionPane.showMessageDialog( null,
				"License expired. Please contact sales@vendor.example for more information.",
				"Error",
				javax.swing.JOptionPane.ERROR_MESSAGE );
			System.exit( 1 );
		}
    }
    
    /**
     * Stop the timer thread which checks for timed out asynchronous responses.
     */
    public void stopTimer()
    { _asyncTimer.cancel(); }
    
    /**
     * Set the timeout, in milliseconds, for waiting asynchronous responses.
     */
    public void setTimeoutForAsyncRequests( int timeout )
    {
        // The old timer is cancelled before a new one is created, so no two timers run the task at
        // once.
        _asyncTimer.cancel();
        _asyncTimer = new Timer();
        _task = new AsyncTimeoutTask( this );
        // Zero delay: the task first runs immediately, then every timeout milliseconds.
        _asyncTimer.scheduleAtFixedRate( _task, 0, timeout );
        _isTimerRunning = true;
    }
    
    public void run()
    {
        Logger2.debug( "ListenThread started......" );
        // Block and listen
        Object obj = null;
        IOException error = null;
        // The loop ends only on an IOException from receiving; null results and rejected messages
        // are skipped.
        while( true )
        {
            try
            {
                try
                { obj = _session.receiveObject(); }
                catch( LicenseException ex )
                { continue; }
                
                // Send to listeners
                if( obj == null )
                { continue; }
                
                Logger2.debug( "ListenThread received an object, to notify listeners" );
                
                // An array is treated as one batch and delivered to listeners in a single
                // notification.
                if( obj.getClass().isArray() )
                {
                    Object[] objs = (Object[])obj;
                    SnmpPacket[] msgs = new SnmpPacket[objs.length];
                    boolean rejected = false;
                    for( int i = 0; i < msgs.length; ++i )
                    {
                        // Every element must implement SnmpPacket, or the cast throws.
                        msgs[i] = (SnmpPacket)objs[i];
                        // A single rejected element drops the whole batch; nothing from it reaches
                        // listeners.
                        if( !receivedMsg( msgs[i] ) )
                        {
                            rejected = true;
                            break;
                        }
                    }
                    if( !rejected )
                    { _session.notifyListeners( msgs ); }
                }
                else
                {
                    SnmpPacket msg = (SnmpPacket)obj;
                    if( !receivedMsg( msg ) )
                    { continue; }
                    
                    _session.notifyListeners( new SnmpPacket[]{ msg } );
                }
            }
            catch( IOException ex )
            {
                error = ex;
                break;
            }
        }
        
        // not closed by the session itself
        if( _session._state != 3 )
        {
            ErrorMessage msg = new ErrorMessage( error );
			// The exception's message becomes the error string; the two-argument constructor is
			// not used.
			msg.setErrorString( error.getMessage() );
            _session.notifyListeners( new SnmpPacket[]{ msg } );
            if( error instanceof SocketException )
            {
                String str = error.getMessage();
                // A closed-socket message is logged as info, not as an error.
                if( str.indexOf( "socket closed" ) < 0 )
                { Logger2.error( error ); }
                else
                {
                    str = "Socket closed during receiving.";
                    Logger2.info( str );
                }
            }
            else
            { Logger2.error( error ); }
        }
    }

    /**
     * Hook for subclasses to filter incoming messages; the default accepts all.
     */
    protected boolean receivedMsg( SnmpPacket msg )
    { return true; }
    
    /**
     * Hook for subclasses to resend a request; the default does nothing.
     */
    protected void resend( Object req )
    { return; }
    
}
