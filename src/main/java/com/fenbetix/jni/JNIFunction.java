/*
 * Turns values read through a native library into SNMP value objects. The native methods return
 * scalars, row counts and row fields as strings. processJNIValue converts each string into an
 * object of a declared type name. createEntry takes one row's strings, converts them to the
 * parameter types of a row class's public constructor and builds the row with the entry key as the
 * first argument. Strings prefixed with "0xhex0x" carry hex digits and are decoded before
 * conversion.
 */
package com.fenbetix.jni;

import com.fenbetix.snmp.AbstractTableRow;
import com.fenbetix.snmp.EntryKey;
import com.fenbetix.snmp.Counter64;
import com.fenbetix.snmp.Counter32;
import com.fenbetix.snmp.Gauge322;
import com.fenbetix.snmp.TimeTicks;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.Oid;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.Logger2;

import java.lang.reflect.Constructor;

public class JNIFunction
{
    /*load the native library*/
	static
	{
		// The library is loaded once, when the class is initialized, before any native method can
		// run.
		System.loadLibrary("iagent");
	}

    /*get the value of a scalar object*/
    public native static String getScalar(String obj_id);

    /*get the rows number of a user defined table*/
    public native static int getNumberOfRows(String obj_id);

    /*get all field values of a row of a user-defined table*/
    public native static String[] getRow(String obj_id, int index);

    /*transfer String value format "0xhex0x...." to a byte array*/
    private static byte[] getHex(String value)
    {
        // Each byte comes from two hex digits, so "0xhex0x0aff" gives {10, -1}. An odd trailing
        // digit is dropped by the integer division.
        String hex = value.substring("0xhex0x".length());
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return b;
    }

    /*transfer the string value to SNMP MIB value*/
    public static Object processJNIValue(String type, String value) {
        Object object=null;
        // Null and empty strings both count as missing, and each type then falls back to a zero or
        // empty default.
        boolean isNull = value==null||value.length()==0;
        // The primitive name "int" is matched as well, since createEntry passes constructor
        // parameter type names.
        if (type.equals("int") || type.equals("com.fenbetix.snmp.IntegerValue"))
        {
            if (isNull)
                object = new Integer(0);
            else if (value.startsWith("0xhex0x"))
                object = new Integer(Integer.parseInt(value.substring("0xhex0x".length()), 16));
            else
                object = new Integer(value);
        }
        else if (type.equals("java.lang.String") || type.equals("com.fenbetix.snmp.HexCodec"))
        {
            // The null check comes first because isNull is not used in this branch; null ends up
            // as the empty string.
            if (value!=null&&value.startsWith("0xhex0x"))
                value = StringUtil.byteToString(getHex(value));
            if (value==null)
                value = "";
            object = value;
        }
        else if (type.equals("com.fenbetix.snmp.IpAddress"))
        {
        		if (isNull)
        			object=new IpAddress();
        		else
        		{
       				if (value.startsWith("0xhex0x"))
       				{
			        byte[] b = getHex(value);
       					object=new IpAddress(b);
       				}
       				else if (value.equals("0"))
       					object=new IpAddress();
       				else
       				{
	        		// A decimal value is a 32-bit address stored low byte first: "16777343"
	        		// (0x0100007F) gives b = {127, 0, 0, 1}.
	        		long ipLong = Long.parseLong(value);
	        		byte[] b = new byte[4];
	        		b[3] = (byte) ((ipLong >>> 24)&0xFF);
	        		b[2] = (byte) ((ipLong >>> 16)&0xFF);
	        		b[1] = (byte) ((ipLong >>> 8)&0xFF);
	        		b[0] = (byte) (ipLong&0xFF);
	        		object=new IpAddress(b);
       				}
        		}
        }
        else if (type.equals("com.fenbetix.snmp.TimeTicks"))
        {
        		object=isNull?new TimeTicks(0L):new TimeTicks(value);
        }
        else if (type.equals("com.fenbetix.snmp.Counter32"))
        {
        		object=isNull?new Counter32(0L):new Counter32(value);
        }
        else if (type.equals("com.fenbetix.snmp.Counter64"))
        {
        		object=isNull?new Counter64(0L):new Counter64(value);
        }
        else if (type.equals("com.fenbetix.snmp.Oid"))
        {
        		object=isNull?new Oid():new Oid(value);
        }
        else if (type.equals("com.fenbetix.snmp.Gauge322"))
        {
        		object=isNull?new Gauge322(0L):new Gauge322(value);
        }
        else
        {
            // An unknown type is logged and returns null.
            Logger2.error("unknown obj, type is " + type);
        }
        
        return object;
    }
    
    // put string values to instance
    public static AbstractTableRow createEntry(EntryKey ek, Class c, String[] ss)
    {
			// An empty row gives null without trying any constructor.
			if (ss.length==0) return null;
			Constructor[] cs= c.getConstructors();
			// Slot 0 holds the key and each later slot holds one converted field. The constructor
			// must therefore take the key plus exactly one parameter per string.
			Object[] values = new Object[ss.length+1]; 
			values[0]=ek;
			for (int i=0; i<cs.length; i++)
			{
				Constructor con=cs[i];
				Class[] cls = con.getParameterTypes();
				// Constructors taking only the key are skipped. If creating the row fails, the
				// next constructor is tried, and the same array is refilled.
				if (cls.length>1)
				{
					for (int j=1; j<cls.length; j++)
					{
						String value=ss[j-1];
						String fieldType = cls[j].getName();
						// Each string is converted by its constructor parameter's type name, so an
						// int parameter receives an Integer.
						values[j] = processJNIValue(fieldType, value);
					}
					try
					{
						return (AbstractTableRow)con.newInstance(values);						
					}
					catch(Exception e)
					{
						Logger2.error(e);
					}	
				}
			}
			// Reached only when no constructor produced a row.
			return null;
    }
}
