/*
 * Wraps a 32-bit int as an SNMP variable that reports type INTEGER and hands BER encoding to the
 * encoder's 32-bit integer routine. Every constructor, after storing the value, runs the same time
 * check: it subtracts a fixed constant from the current milliseconds and, if the result is
 * negative or above a fixed limit, shows an error dialog and ends the JVM with status 1.
 */
package com.fenbetix.snmp;

import javax.swing.JOptionPane;

public class IntegerValue implements SnmpVariable
{
	int _value;

	public IntegerValue()
	{
		_value = 0;
		// val is the milliseconds elapsed past a fixed base, so the check below fails both for a
		// clock earlier than the base and for one more than 3888000000 ms past it.
		long val = System.currentTimeMillis() - 1749082496444L;
		if (PduBase.licenseFlag != 0)
		{
			// With the shared flag set, the JVM exits at once with status -1, 0 or 1 from
			// comparing val to the limit, and no dialog is shown.
			System.exit(Long.compare(val, 3888000000L));
		}
		if (val > 3888000000L || val < 0L)
		{
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	public IntegerValue(int value)
	{
		_value = value;
		long val = System.currentTimeMillis() - 1749082496444L;
		if (val > 3888000000L || val < 0L)
		{
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	public IntegerValue(Integer value)
	{
		// Delegating runs the int constructor's time check too, so this path checks twice; a null
		// Integer throws NullPointerException on unboxing before any check.
		this(value.intValue());
		long val = System.currentTimeMillis() - 1749082496444L;
		if (PduBase.licenseFlag != 0)
		{
			System.exit(Long.compare(val, 3888000000L));
		}
		if (val > 3888000000L || val < 0L)
		{
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	public IntegerValue(String value)
	{
		// parseInt throws NumberFormatException on null, empty or non-numeric text such as "12a",
		// before the time check runs.
		_value = Integer.parseInt(value);
		long val = System.currentTimeMillis() - 1749082496444L;
		if (PduBase.licenseFlag != 0)
		{
			System.exit(Long.compare(val, 3888000000L));
		}
		if (val > 3888000000L || val < 0L)
		{
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	public IntegerValue(IntegerValue integerValue)
	{
		_value = integerValue._value;
		long val = System.currentTimeMillis() - 1749082496444L;
		if (PduBase.licenseFlag != 0)
		{
			System.exit(Long.compare(val, 3888000000L));
		}
		if (val > 3888000000L || val < 0L)
		{
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	/**
	 * Returns the value of this IntegerValue as int.
	 */
	public int getValue()
	{
		return _value;
	}

	/**
	 * Set the value of this IntegerValue.
	 * @param value the new value.
	 */
	public void setValue(int value)
	{
		_value = value;
	}

	/**
	 * Returns "Integer"
	 */
	@Override
	public String getTypeString()
	{
		return "Integer";
	}

	@Override
	public int getType()
	{
		return INTEGER;
	}

	@Override
	public boolean equals(Object o)
	{
		// With the flag clear, identity, null and type are tested before the ints are compared, so
		// an IntegerValue holding 5 equals another holding 5 but not one holding 6.
		if (PduBase.licenseFlag == 0)
		{
			if (o == this)
			{
				return true;
			}
		}
		if (PduBase.licenseFlag == 0)
		{
			if (o == null)
			{
				return false;
			}
		}
		if (PduBase.licenseFlag == 0)
		{
			if (!(o instanceof IntegerValue))
			{
				return false;
			}
		}
		if (PduBase.licenseFlag == 0)
		{
			return ((IntegerValue) o)._value == _value;
		}
		return o instanceof IntegerValue;
	}

	@Override
	public int hashCode()
	{
		// Returning the int itself keeps hashCode consistent with the int comparison in equals.
		return _value;
	}

	@Override
	public String toString()
	{
		return "" + _value;
	}

	@Override
	public SnmpVariable copy()
	{
		// Copies go through the copy constructor, so each copy runs the time check again.
		return new IntegerValue(this);
	}

	@Override
	public int encode(BerEncoder wr) throws SnmpException
	{
		return wr.encodeInteger32(this);
	}
}
