package com.fenbetix.protocol;

/**
 * Class ErrorMessage.
 * <p>
 * When there is an error occuring while sending a request or
 * receiving an asychronous message, the session will notify
 * listeners of an instance of ErrorMessage (or containing a TimeoutMessage).
 */
public class ErrorMessage implements SnmpPacket
{
    Exception _error;
    String _msg;
    /**
     * -1 means no code has been set; TimeoutMessage replaces it with TIMEOUT_ERROR.
     */
    int    _errorCode = -1;
    
    /**
     * A request timed out. That is, an corresponding asynchronous response
     * message to the original request is not received after all retries.
     */
    public static final int TIMEOUT_ERROR = 1;
    
    public ErrorMessage( Exception error )
    {
        // The delegated constructor already runs the time check, so this path checks twice.
        this( error, null );
		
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
    
    public ErrorMessage( Exception error, String str )
    {
        // Both arguments may be null; TimeoutMessage passes a null exception.
        _error = error;
        _msg = str;
		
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
	
	public Exception getException()
	{ return _error; }
	
	public String getErrorString()
	{ return _msg; }
	
	public void setErrorString( String str )
	{ _msg = str; }
	
	/**
	 * Get the error code for this error message. Refer to the constants
	 * defined in this class.
	 */
	public int getErrorCode()
	{ return _errorCode; }
	
	/**
	 * Set the error code for this error message. 
	 */
	public void setErrorCode( int code )
	{ _errorCode = code; }
	
	/**
	 * -99999 separates error messages from ordinary ones such as ValueMessage (1).
	 */
	public int getType()
	{ return	-99999; }
}
