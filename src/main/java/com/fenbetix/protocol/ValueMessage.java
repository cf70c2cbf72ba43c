/*
 * Wraps one int as an SnmpPacket whose getType returns 1, which differs from ErrorMessage's
 * -99999.
 */
package com.fenbetix.protocol;

public class ValueMessage implements SnmpPacket
{
    private int _value;

    public ValueMessage( int value )
    {
        _value = value;
        
		// Same 45-day clock window as the other constructors. Outside it, the process exits before
		// the object can be used.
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

    public int getValue()
    { return _value; }
	
	/**
	 * Every instance returns this constant, whatever value it wraps.
	 */
	public int getType()
	{ return 1; }
}
