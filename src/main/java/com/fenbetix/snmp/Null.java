package com.fenbetix.snmp;

/**
 * Represents ASN.1 NULL, the value of a varbind in a request.
 */
public class Null implements SnmpVariable
{
	public String toString()
	{
		return "Null";
	}

	public SnmpVariable copy()
	{
		return new Null();
	}

	public int encode(BerEncoder encoder) throws SnmpException
	{
		return encoder.encodeNullValue(this);
	}

	public String getTypeString()
	{
		return "Null";
	}

	public int getType()
	{
		return NULL;
	}

	public boolean equals(Object obj)
	{
		return obj instanceof Null;
	}

	public int hashCode()
	{
		// Every Null shares one hash, consistent with equals treating all instances as equal.
		return NULL;
	}
}
