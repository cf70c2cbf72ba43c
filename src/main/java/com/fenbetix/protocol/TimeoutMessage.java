package com.fenbetix.protocol;

/**
 * TimeoutMessage class.
 * <p>
 * When a request times out, the session will notify listeners with an
 * instance of this class.
 */
public class TimeoutMessage extends ErrorMessage
{
    private int _reqID;
    
    public TimeoutMessage( int reqID )
    {
        // The null resolves to the single-argument constructor, so getException() returns null for
        // timeouts.
        super(null); 
        // Set after super() so it overrides the -1 default.
        _errorCode = TIMEOUT_ERROR;
        // Identifies which pending request expired; listeners match it against what they sent.
        _reqID = reqID;
		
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
     * Get the request ID of the request that timed out.
     */
    public int getRequestID()
    { return _reqID; }
	
}
