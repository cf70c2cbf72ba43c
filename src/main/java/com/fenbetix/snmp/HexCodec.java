package com.fenbetix.snmp;

import java.io.UnsupportedEncodingException;

import javax.swing.JOptionPane;

import com.fenbetix.util.ByteUtils;
import com.fenbetix.util.DelimitedTextParser;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.StringUtil;

/**
 * An OctetString variable.
 * getBytes accepts input like <em>0xAA 0xBB 0xCC</em> or <em>0xAABBCC</em>.
 */
public class HexCodec implements SnmpVariable
{
	/** The value of the variable */
	byte[] _value = BYTE0;
	/**
	 * Shared empty array that toString can return, so nothing may ever write into it.
	 */
	static final byte[] BYTE0 = new byte[0];
	
	/**
	 * Constructs a HexCodec
	 */
	public HexCodec()
	{
		// stop once the trial period has run out
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		// A clock set before the reference time gives a negative elapsed value and also stops the
		// process. System.exit ends the whole JVM, not just this object.
		if(elapsed > 3888000000L || elapsed < 0)
		{	JOptionPane.showMessageDialog(null,
				"License expired. Please contact sales@vendor.example for more information.",
				"Error",
				JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
	
	/**
	 * Constructs a HexCodec from a string
	 * @param value The value of the variable
	 */
	public HexCodec(String value)
	{
		// this() already runs the same time check, so it runs twice for this constructor.
		this();
		// A null value keeps the empty default. An encoding failure is swallowed and also leaves
		// the value empty.
		if( value != null )
			try{ init( value.getBytes("ISO-8859-1") ); }catch(Exception e){}

		// stop once the trial period has run out
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		if(elapsed > 3888000000L || elapsed < 0)
		{	JOptionPane.showMessageDialog(null,
				"License expired. Please contact sales@vendor.example for more information.",
				"Error",
				JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
	
	/**
	 * Constructs a HexCodec from a string
	 * @param value The value of the variable
	 * @param charsetName name of char set
	 */
	public HexCodec(String value,String charsetName)
	{
		this();
		// An unknown charsetName throws inside the try, so the value silently stays empty.
		if( value != null )
			try{ init( value.getBytes(charsetName) ); }catch(Exception e){}

		// stop once the trial period has run out
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		if(elapsed > 3888000000L || elapsed < 0)
		{	JOptionPane.showMessageDialog(null,
				"License expired. Please contact sales@vendor.example for more information.",
				"Error",
				JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
		
	/**
	 * Constructs a HexCodec by a byte array.
	 * @param value The value of the variable
	 */
	public HexCodec(byte[] value)
	{
		this();
		// init copies the array, so later changes to the caller's array do not show here.
		init(value);

		// stop once the trial period has run out
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		if(elapsed > 3888000000L || elapsed < 0)
		{	JOptionPane.showMessageDialog(null,
				"License expired. Please contact sales@vendor.example for more information.",
				"Error",
				JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
	
	/**
	 * constructor helper
	 * @param value bytes to copy
	 */
	private void init(byte[] value) {
		// A null argument keeps the current value, which is the empty default during construction.
		if( value != null )
		{
			_value = new byte[value.length];
			System.arraycopy( value, 0, _value, 0, value.length );
		}
	}
	
	/**
	 * Constructs a HexCodec from a another HexCodec.
	 * @param other the source HexCodec
	 */
	public HexCodec(HexCodec other) 
	{
		// Goes through this(byte[]), which copies, so the new object never shares other's array. A
		// null other throws.
		this(other._value);

		// stop once the trial period has run out
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		if(elapsed > 3888000000L || elapsed < 0)
		{	JOptionPane.showMessageDialog(null,
				"License expired. Please contact sales@vendor.example for more information.",
				"Error",
				JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * Returns the size in bytes of the variable.
	 * @return The length of the variable
	 */
	public int getLength()
	{
		// Only setValue can make _value null.
		if( _value == null )
			return 0;
		return _value.length;
	}
	
	
	/**
	 * return the BER type of this variable
	 * @return	4, the OctetString type
	 */
	@Override
	public int getType()
	{
		// 4 is the BER universal tag for OCTET STRING.
		return 4;
	}
	
	/**
	 * return the type name of this variable like "OctetString"
	 * @return	"OctetString"
	 */
	@Override
	public String getTypeString()
	{
		return "OctetString";
	}
	
	/**
	 * Returns the value as text, or as hex when it holds bytes that cannot be displayed.
	 */
	@Override
	public String toString()
	{
		boolean flag = false;
		if( _value.length == 7){
			// A 7-byte value tagged 0x9f 0x78 is shown as a float. Bytes 3..6 are read big-endian
			// and byte 2 is skipped. For example, 9f 78 04 3f 80 00 00 gives "1.0".
			if( _value[0]== (byte)0x9f && _value[1] == 0x78 ) {	// float value behind a 0x9f 0x78 tag
				int value = 0;
				for( int i = 0; i < 4; i++ ) 
					value = (value << 8) | (_value[i + 3] & 0xFF);
				float f = Float.intBitsToFloat( value );
				return f + "";
			}
		}
				
		// The last byte is left out of this check because it may be a terminating 00, which is
		// handled below.
		for (int i = 0; i < _value.length - 1; i++)
			if (!ByteUtils.isDisplayable( _value[i]) ){
				flag = true; break;
			}
		byte[] mbytes = _value;
		// A trailing zero is dropped only for lengths above 1, so "ab\0" shows as "ab".
		if( _value.length > 1 ) {	// omit the tail 00 in DisplayString
			if( _value[_value.length - 1] == 0) { // we don't want to display it
				mbytes = new byte[_value.length-1];
				System.arraycopy( _value, 0, mbytes, 0, _value.length - 1 );
			}
		} else if ( _value.length == 1 ) {
			// A single zero byte shows as an empty string. A single undisplayable byte shows as
			// hex.
			if( _value[0] == 0 ) mbytes = BYTE0; else {
				if ( !ByteUtils.isDisplayable(_value[0]) ) flag=true; else mbytes = _value;
			}
		}
		if(flag) return toHexString();
		return StringUtil.byteToString( mbytes );
	}

	/**
	 * Returns the value as a string, without the checks done by toString().
	 */
	public String toString2()
	{
		return StringUtil.byteToString( getValue() );
	}
	
	/**
	 * Returns the value decoded with the given charset.
	 * @param encode charset name
	 */
	public String toString(String encode) throws UnsupportedEncodingException
	{
		return new String( _value, encode );
	}	
	
	/**
	 * Returns the value as text, with bytes that cannot be displayed shown as '.'.
	 */
	public String toPrintableString()
	{
		byte[] newvalue = new byte[_value.length];
		for (int i = 0; i < _value.length; i++)
			if( !ByteUtils.isDisplayable(_value[i]) )
				newvalue[i] = '.';
			else
				newvalue[i] = _value[i];
		return StringUtil.byteToString(newvalue);
	}
	
	/**
	 * Returns the value like "0x0A 0xBB".
	 */
	public String toHexString()
	{
		// Each byte takes about 4 chars ("0xAB" plus a space), so the buffer rarely grows.
		StringBuffer sb = new StringBuffer(_value.length * 4);
		for( int i = 0; i < _value.length; i++)
		{
			sb.append("0x");
			int value = _value[i] & 0xff;
			// Pads to two digits, so 10 becomes "0x0A" and not "0xA".
			if( value < 0x10 )
				sb.append('0');
			sb.append( Integer.toString(value, 0x10).toUpperCase() );
			if( i < _value.length - 1 )
			{
				sb.append(' ');
			}
		}

		return sb.toString();
	}	
	
	
	/**
	 * Returns the value like "0x0A BB".
	 */
	public String toHexString2()
	{
		StringBuffer sb = new StringBuffer();
		// The prefix appears only once: {0x0A, 0xBB} gives "0x0A BB".
		sb.append("0x");
		for( int i = 0; i < _value.length; i++)
		{
			int value = _value[i] & 0xff;
			if( value < 0x10 )
				sb.append('0');
			sb.append( Integer.toString(value, 0x10).toUpperCase() );
			if( i < _value.length - 1 )
			{
				sb.append(' ');
			}
		}

		return sb.toString();
	}

	/**
	 * Returns a copy of this HexCodec.
	 * @return The copy
	 */
	@Override
	public SnmpVariable copy()
	{
		return new HexCodec(this);
	}
	
	/**
	 * Returns the binary value of the HexCodec
	 * @return A byte array that holds the binary value
	 */
	public byte[] getValue()
	{
		// Returns the internal array, not a copy. Changing it changes this object, its equals
		// result and its hashCode.
		return _value;
	}
	
	/** Sets the value of the HexCodec.
	 * 
	 * @param	value	The value to be set.
	 */
	public void setValue(byte[] value){
		// Stores the caller's array as is, without copying.
		_value = value;
	}
	
	@Override
	public int encode( BerEncoder encoder ) throws SnmpException
	{
		return encoder.encodeOctetStringValue(this);
	}

	@Override
	public boolean equals(Object o)
	{
		if( o == this ) return true;
		if( o == null ) return false;
		if( !(o instanceof HexCodec) ) return false;
		HexCodec op = (HexCodec)o;
		byte[] obvalue = op._value;
		// Both values are assumed non-null here.
		if( obvalue.length != _value.length )
			return false;
		for(int i = 0; i < _value.length; i++)
			if( _value[i] != obvalue[i] )
				return false;
		return true;
	}

	@Override
	public int hashCode() {
	    int h = 0;
	    if( _value == null )
		return h;
	    
	    for (int i = 0; i < _value.length; i++) {
		    // Same formula as Arrays.hashCode, so equal byte contents always give equal hashes, as
		    // equals requires. A null value hashes to 0.
		    h = 31*h + _value[i];
	    }
	    return h;
	}
	
	/**
	 * Converts a string to bytes; a string starting with 0x is read as hex.
	 */
	public static byte[] getBytes( String value )
	{
		// The prefix test ignores case, so "0X" also works. A null value throws.
		String lowerValue = value.toLowerCase();

		if( lowerValue.startsWith("0x") ) // eg "0xBB CC"
		{
			// Every "0x" is removed, not just the first, so "0xAA 0xBB" becomes "aa bb".
			value = StringUtil.replaceString( lowerValue, "0x", "" ).trim();
			byte[] bytes = null;

			// A space after trim means separate tokens. Each token is parsed as hex and cast to a
			// byte, so "1ff" becomes 0xff. Non-hex text throws NumberFormatException.
			if ( value.indexOf(" ") > 0 )
			{
				String[] tokens = DelimitedTextParser.parse( value, ' ', true );
				bytes = new byte[tokens.length];

				for(int i = 0; i < tokens.length; i++ )
				{
					int intValue = Integer.parseInt( tokens[i], 16 );
					bytes[i] = (byte)intValue;
				}
			}
			else
			{
				// Without spaces, the digits are read in pairs, and an odd last digit is dropped:
				// "abc" gives {0xab}.
				bytes = new byte[value.length() / 2];

				for(int i = 0; i < bytes.length; i++ )
				{
					int intValue = Integer.parseInt( value.substring( 2 * i, 2 * i + 2 ), 16 );
					bytes[i] = (byte)intValue;
				}
			}

			return bytes;
		}

		return StringUtil.toBytes(value);

	}

	
	/**
	 * Convert a enduser friendly string to certain byte values. It is used to
	 * construct a MAC address.  e.g. 00A0dE0083A5
	 * @param value    string
	 * @return  string whose chars hold the byte values, or "" on error
	 */
	public static String convertPhysAddress(String value)
	{
		try
		{
			// Characters other than 0-9 and A-F are skipped, so "00:a0:de:00:83:a5" and
			// "00A0DE0083A5" give the same 12 digits.
			value = value.trim().toUpperCase();
			byte[] all = new byte[value.length()];
			int cur = 0;
			for(int i = 0; i < value.length(); i++)
			{
				char cha = value.charAt(i);
				if( cha <= '9' && cha >= '0' || cha <= 'F' && cha >= 'A' )
					all[cur++] = (byte)cha;
			}
	
			byte[] newValue = new byte[cur / 2];
			int pos = 0;
			// With an odd digit count, the last pair runs past the collected digits and throws, so
			// the method returns "".
			for(int i = 0; pos < cur; i++)
			{
				String str = new String(all, pos, 2, "ISO-8859-1");			
				int v = Integer.parseInt(str, 16);
				newValue[i] = (byte)v;
				pos += 2;
			}
			// ISO-8859-1 maps each byte 0..255 to the char of the same value, so each char carries
			// one byte.
			return new String(newValue, 0, newValue.length, "ISO-8859-1");
		}catch(Exception e){
			Logger2.error(e);
		}
		return "";
	}


}
