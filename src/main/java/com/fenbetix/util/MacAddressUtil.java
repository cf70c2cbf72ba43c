package com.fenbetix.util;

public class MacAddressUtil implements java.io.Serializable
{	
	/**
	 * get MAC address of local computer
	 * @return String
	 */
	public static String getMacAddress()
	{
		return NetworkInfo._macAddress;
	}
	
	/**
	 * Converts an array of bytes to its hex string equivalent.
	 * 
	 * @return String
	 */
	public final static String bytesToHexString(byte[] b)
	{
		// Each byte gives two hex digits, so the buffer grows past this initial capacity.
		StringBuffer buf = new StringBuffer(b.length);
		
		for (int i = 0; i < b.length; i++) 
		{
			String t = Integer.toHexString(0x0ff & b[i]);
			// Pads with a leading zero, e.g. 0x0A becomes "0A" rather than "A".
			if (t.length()<2)
				buf.append(0);
			buf.append(t.toUpperCase());
		}
		
		return (new String(buf));
	}	
	
	public static void main(String[] strs)
	{		
		System.out.println("MAC:" + getMacAddress());
	}
}
