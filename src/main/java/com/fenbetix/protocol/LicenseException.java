/*
 * Defines an IOException subtype that ListenThread's receive loop catches and skips. One thrown
 * from receiveObject leaves the listener running, while any other IOException ends it. Each
 * constructor repeats the clock check used across these classes.
 */
package com.fenbetix.protocol;

import java.io.InterruptedIOException;

public class LicenseException extends InterruptedIOException
{ 
    public LicenseException()
    {
        super();
		
		final long timeLimit		= 1731643098001L;
        // Casting 45 first makes the product long; in int arithmetic, 3,888,000,000 ms would
        // overflow.
        final long fortyFiveDaysMillis = (long)45 * 24 * 60 * 60 * 1000;
		long currentTime = System.currentTimeMillis();
		long diff = currentTime - timeLimit;
		// The clock is out of range if it is before the fixed instant or more than 45 days after
		// it.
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

    public LicenseException( String msg )
    {
        super( msg );
		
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
}
