package com.fenbetix.util;

import com.fenbetix.snmp.Counter32;
import com.fenbetix.snmp.Counter64;
import com.fenbetix.snmp.Gauge32;
import com.fenbetix.snmp.Gauge322;
import com.fenbetix.snmp.HexCodec;
import com.fenbetix.snmp.IntegerValue;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.Opaque;
import com.fenbetix.snmp.SnmpVariable;
import com.fenbetix.snmp.TimeTicks;

/**
 * Turns a value written as text into the SNMP value of a syntax type.
 */
public class SnmpValueConverter
{
	/**
	 * @param type index into SnmpValueFormatter.JAVA_OBJECT_FULL_NAME_SNMP
	 * @return the value, or null for a type outside that array
	 */
	public static SnmpVariable toSnmpObject(byte type, String value)
	{
		// Case numbers follow the index order of SnmpValueFormatter's parallel name arrays, where
		// 1 and 9 both name HexCodec; reordering either side breaks the mapping.
		switch (type)
		{
		case 0:
			return new Oid(value);
		case 1:
		case 9:
			return new HexCodec(value);
		case 2:
			return new IntegerValue(value);
		case 3:
			return new Gauge32(value);
		case 4:
			return new Gauge322(value);
		case 5:
			return new Counter32(value);
		case 6:
			return new Counter64(value);
		case 7:
			return new TimeTicks(value);
		case 8:
			return new IpAddress(value);
		case 10:
			return new Opaque(value);
		default:
			return null;
		}
	}
}
