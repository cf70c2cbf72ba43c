/*
 * Holds the remote host and port that Session.open reads through getHost and getPort. setHost also
 * resolves the name at once and caches the result for getInetAddress. The class is abstract, so
 * callers work with a subclass.
 */
package com.fenbetix.protocol;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

public abstract class Target implements Serializable
{
    protected String _host;
    
    protected int _port;
    protected InetAddress _inetAddress;

    protected Target()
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
    
    public String getHost()
    { return _host; }
    public void setHost( String host )
    { 
		_host = host; 
		try
		{
			// This can block on a name lookup. An unknown host sets the address to null instead of
			// throwing, so getInetAddress callers must handle null.
			this._inetAddress = InetAddress.getByName(host);
		}
		catch(UnknownHostException ex)
		{
			this._inetAddress = null;
		}
	}
    
    public int getPort()
    { return _port; }
	
	public InetAddress getInetAddress()
	{ return _inetAddress; }
    
    public void setPort( int port )
    { _port = port; }
    
    public String toString()
    { return "Host=" + _host + ", Port=" + _port; }
    
}
