package com.fenbetix.snmp.agent.agentx;

import com.fenbetix.snmp.Oid;

/**
 * One end of an AgentX search range. A start whose include field is set belongs to the range;
 * an end of length 0 leaves the range open.
 */
public class SearchRange extends Subtree implements Comparable
{
	public SearchRange(Oid oid)
	{
		super(oid.getValue(), false);
	}

	SearchRange(int[] value, boolean include)
	{
		super(value, include);
	}

	/**
	 * OID order of the two values.
	 */
	public int compareTo(Object o)
	{
		// Only the values are compared; the include flag plays no part in the order.
		return new Oid(_value).compareTo(new Oid(((SearchRange) o)._value));
	}
}
