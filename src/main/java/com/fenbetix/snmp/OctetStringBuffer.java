package com.fenbetix.snmp;

/**
 * A BITS value: an octet string read as named bits, bit 0 being the most
 * significant bit of the first byte.
 */
public class OctetStringBuffer extends HexCodec
{
	public OctetStringBuffer()
	{
		super();
	}

	/**
	 * Creates a value of size bytes with all bits clear.
	 */
	public OctetStringBuffer(int size)
	{
		super(new byte[size]);
	}

	/**
	 * Returns whether bit index is set; bits past the end are clear.
	 */
	public boolean get(int index)
	{
		int i = index / 8;
		if (_value == null || index < 0 || i >= _value.length)
			return false;
		// For example, index 9 reads byte 1 with mask 0x40.
		return (_value[i] & (0x80 >> (index % 8))) != 0;
	}

	public int getType()
	{
		return BITSTRING;
	}

	public String getTypeString()
	{
		return "BITS";
	}

	public SnmpVariable copy()
	{
		OctetStringBuffer b = new OctetStringBuffer();
		b.setValue(_value == null ? null : _value.clone());
		return b;
	}

	public int encode(BerEncoder encoder) throws SnmpException
	{
		return encoder.encodeOctetStringBuffer(this);
	}

	/**
	 * Lists the set bits, e.g. "{0, 3}".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer("{");
		// Every bit of every byte is scanned, so set padding bits past the last named bit are
		// listed too.
		int width = getLength() * 8;
		for (int i = 0; i < width; i++)
		{
			if (get(i))
			{
				if (sb.length() > 1)
					sb.append(", ");
				sb.append(i);
			}
		}
		return sb.append('}').toString();
	}
}
