package com.fenbetix.protocol;

import com.fenbetix.net.server.TransportLayer;
import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * The abstract base class for protocol sessions. Subclasses implement
 * the details for packet sending and packet receiving for the corresponding
 * protocols.
 * <p>
 * A session can be established by setting the destination address/port
 * for communication, typically by trying to open the session.
 * You can also create a session without specifying a transport layer and 
 * open the session with the address.
 * <p>
 * After a session is created, you may want to set other properties
 * like timeout and retries, or re-set the underlying transport layer.
 */
public abstract class Session  extends Notifier implements Serializable, com.fenbetix.adaptor.Stateful
{
    /**
     * UDP transport 
     */
    public static final int UDP = 0;
    
    /**
     * TCP transport 
     */
    public static final int TCP = 1;
	
	/**
	 * The default timeout in milliseconds
	 */
	public static final int DEFAULT_TIME_OUT = 60000;
    
    /**
     * Set only by the Target constructor, open(Target, ...) and setTarget; host/port constructors
     * leave it null.
     */
    protected Target _target = null;
    
    protected TransportLayer _transportLayer = null;
    
    /**
     * Also handed to the transport layer by setTimeout once the session opens.
     */
    protected int _timeout = DEFAULT_TIME_OUT;
    
    /**
     * Counts total attempts, one more than the retries: setRetries(2) stores 3, and getRetries()
     * returns 2.
     */
    protected int _tries = 3;
    
    /**
     * State codes: 3 closed or not yet opened, 0 opening, 1 open. getStateString uses the value as
     * an index into STATES.
     */
    protected int _state = STOPPED;
    
    /**
     * Non-null means a listener was started; startThread will not start a second one until reopen
     * clears it.
     */
    protected ListenThread _thread = null;
	
	/**
	 * Kept so reopen can bind the same local endpoint again; transient, so lost on serialization.
	 */
	protected transient InetAddress _localAddr;
	protected transient int _localPort;
    
    protected Session()
    {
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
     * Create a session.
     * @param transport the transport type: UDP or TCP
     */
    protected Session( int transport )
    {
        // Throws IllegalArgumentException for anything other than UDP or TCP.
        _transportLayer = getTransportLayer( transport );
		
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
     * Constructor.
     * @param transportLayer The transport layer instance
     */
    protected Session( TransportLayer transportLayer )
    {
        _transportLayer = transportLayer;
		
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
     * Create a session.
     * @param host host address in dotted form or host name.
     * @param port host port
     * @param transport transport type: UDP or TCP
     */
    protected Session( String host, int port, int transport ) throws IOException
    {
        // The chain opens the session before this check runs, so the check repeats for each
        // constructor in the chain.
        this( host, port, transport, null, 0 );
		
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
     * Create a session with local endpoint information.
     * @param host host address in dotted form or host name.
     * @param port host port
     * @param transportType transport type: UDP or TCP
     * @param localAddress local address to bind in dotted form or host name.
     * @param localPort local port to use for this session
     */
    protected Session( String host, int port, int transportType,
                       InetAddress localAddress, int localPort ) throws IOException
    {
        this( host, port, transportType, localAddress, localPort, 0 );
		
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
    
    protected Session( String host, int port, int transportType,
                       InetAddress localAddress, int localPort, int transportFlags ) throws IOException
    {
        _transportLayer = getTransportLayer( transportType );
        // Opening happens inside the constructor, so a failed open throws and no session object
        // exists.
        open( host, port, localAddress, localPort, transportFlags );
		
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
     * Constructor.
     * @param host remote host name or address in dotted form
     * @param port remote port to use
     * @param transportLayer The transport layer instance
     * @param localAddress local address to bind in dotted form or host name.
     * @param localPort local port to use for this session
     * @param transportFlags extra flags to send to the transport layer
     */
    protected Session( String host, int port, TransportLayer transportLayer,
             InetAddress localAddress, int localPort, int transportFlags ) throws IOException
    {
        _transportLayer = transportLayer;
        open( host, port, localAddress, localPort, transportFlags );
		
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
    
    protected Session( Target target, int transport,
             InetAddress localAddress, int localPort) throws IOException
    {
        // Opens before _target is assigned, so _target is still null during open().
        this( target.getHost(), target.getPort(), transport, localAddress, localPort );
        _target = target;
		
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
     * Open the session. The underlying transport layer should be set
     * before calling this method.
     * @param host remote host name or address in dotted form
     * @param port remote port to use
     * @exception java.io.IOException if can't open session
     */
    protected void open( String host, int port,
                         InetAddress localAddress, int localPort ) throws IOException
    {
        open( host, port, localAddress, localPort, 0 );
        
    }
    
    /**
     * Open the session. The underlying transport layer should be set
     * before calling this method.
     * @param host remote host name or address in dotted form
     * @param port remote port to use
     * @param localAddress local address to bind in dotted form or host name.
     * @param localPort local port to use for this session
     * @param transportFlags extra flags to send to the transport layer
     */
    protected void open( String host, int port,
                         InetAddress localAddress, int localPort,
                         int transportFlags ) throws IOException
    {
        // already open
        if( _state == STARTED )
        { return; }
        
        // Marked closed before the transport open; if the open throws, the state stays 3.
        _state = STOPPED;
        if( host == null )
        {
            Logger2.error( "host is null" );
            // Checked before the transport layer is touched, so a null host never reaches it.
            throw new IOException( "host is null" );
        }
        
        _transportLayer.open( host, port, localAddress, localPort,
                              transportFlags );
		_localPort = localPort;
		_localAddr = localAddress;
        // State 0 lets setTimeout overrides see an opening session with a live transport.
        _state = STARTING;
        try
        {
            int timeout = _timeout;
            // Clearing the stored value first means setTimeout always receives a value that
            // differs from the stored one, so an override that compares old and new applies it to
            // the new transport.
            _timeout = -1;
            setTimeout( timeout );
        }
        catch( SocketException ex )
        { Logger2.error( ex ); }
        
        _state = STARTED;
    }
    
    
    /**
     * Open this session with a (pre-filled) Target used for further
     * sending.
     * @param target remote target to open
     * @param localAddress local address to bind in dotted form or host name.
     * @param localPort local port to use for this session
     */
    protected void open( Target target, InetAddress localAddress, int localPort )
        throws IOException
    {
        open( target.getHost(), target.getPort(), localAddress, localPort, 0 );
        // Assigned only after a successful open; on failure the previous target stays.
        _target = target;
    }
	
    protected void reopen( Target target ) throws IOException
    {
		// Any state other than 1 stops open() from returning early, so the transport is reopened.
		_state = STARTING;
        open( target, _localAddr, _localPort );
		// Dropping the reference lets startThread create a listener for the reopened transport.
		_thread = null;
    }
    
    
    /**
     * Set the protocol provider by specify the transport type.
     */
    public void setTransportLayer( int transport )
    { _transportLayer = getTransportLayer( transport ); }
      
    /**
     * Set the underlying transport layer provider.
     */
    public void setTransportLayer( TransportLayer transportLayer )
    { _transportLayer = transportLayer; }
     
    /**
     * Get the underlying transport layer provider.
     */
    public TransportLayer getTransportLayer()
    { return _transportLayer; }
    
    /**
     * Get the timeout in milliseconds 
     */
    public int getTimeout()
    { return _timeout; }
    
    /**
     * Set the timeout in milliseconds 
     * @param timeout the timeout in milliseconds
     */
    public void setTimeout( int timeout ) 
        throws SocketException
    { _timeout = timeout; }
    
    /**
     * Get the number of times to retry if a timeout occurs. 
     */
    public int getRetries()
    { return _tries - 1; }
    
    /**
     * Set the number of times to retry if a timeout occurs.
     */
    public void setRetries( int tries )
    { _tries = tries + 1; }
    
    /**
     * Close this session. Calling this method to release the
     * underlying sockets/ports.
     */
    public void close()
    {
        // Set before closing the transport, so ListenThread sees state 3 when its receive fails
        // and reports no error.
        _state = STOPPED;        
        // A session built with the no-argument constructor has no transport, so closing it does
        // nothing more.
        if( _transportLayer == null )
        { return; }
        
        _transportLayer.close();
    }
    
    public Target getTarget()
    { return _target; }
    
    public void setTarget( Target target )
    { _target = target; }
    
    /**
     * A last-resort release of the transport when a session was never closed explicitly.
     */
    protected void finalize() throws Throwable
    {
        try
        { close(); }
        finally
        { super.finalize(); }
    }
    
    public int getState()
    { return _state; }
    
    /**
     * Valid only for state values 0 to 3 as used here; anything else fails on the array index.
     */
    public String getStateString()
    { return STATES[_state]; }
    
    protected TransportLayer getTransportLayer( int transport )
    {
        if( transport == UDP )
        {
            return new com.fenbetix.net.server.UdpTransport();
        }
        
        if( transport == TCP )
        {
            return new com.fenbetix.net.server.TcpTransport();
        }
        
        throw new IllegalArgumentException( "Unknown transport layer" );
    }
    
    
    /**
     * Start a thread to wait for async. responses.
     * Session will notify listeners of the async. response message.
     */
    public synchronized void startThread()
    {
        // Synchronized check-and-start: concurrent calls start at most one listener per session.
        if( _thread != null )
        { return; }
        
        Logger2.debug( "Start a thread to listen for async. responses" );
        _thread = new ListenThread(this);
        _thread.start();
    }
    
    /**
     * Block to receive an object.
     */
    protected abstract Object receiveObject() throws IOException;
}
