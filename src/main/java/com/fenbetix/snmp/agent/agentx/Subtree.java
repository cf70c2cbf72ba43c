package com.fenbetix.snmp.agent.agentx;

import com.fenbetix.snmp.Oid;

/**
 * An AgentX object identifier with its include field: a registered subtree, the id of an Open
 * PDU, or (as SearchRange) one end of a search range.
 */
public class Subtree
{
	int[] _value;
	boolean _include;

	/**
	 * The null object identifier.
	 */
	public Subtree()
	{
		// An empty array, never null, so getLength and toString work on a fresh object.
		_value = new int[0];
	}

	/**
	 * @param oid dotted, like "1.3.6.1.2.1.1" or ".1.3.6.1.2.1.1"
	 */
	public Subtree(String oid)
	{
		_value = new Oid(oid).getValue();
	}

	Subtree(int[] value, boolean include)
	{
		// The array is stored as given, so later changes to it show here.
		_value = value;
		_include = include;
	}

	public int[] getValue()
	{
		return _value;
	}

	/**
	 * The number of sub-identifiers; 0 for the null object identifier.
	 */
	public int getLength()
	{
		return _value.length;
	}

	public boolean isIncluded()
	{
		return _include;
	}

	public String toString()
	{
		return new Oid(_value).toString();
	}
}
