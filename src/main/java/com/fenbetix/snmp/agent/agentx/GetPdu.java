package com.fenbetix.snmp.agent.agentx;

import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Get PDU: a list of search ranges, start and end in turn.
 */
public class GetPdu extends AgentXPdu
{
	Vector _ranges = new Vector();

	public GetPdu()
	{
		super(GET);
	}

	GetPdu(int type)
	{
		super(type);
	}

	/**
	 * Adds a range from start (included in the range when include is set) to end (length 0 for
	 * no end).
	 */
	public void addSearchRange(SearchRange start, boolean include, SearchRange end)
	{
		// The flag is set on start itself, so the object passed in is changed.
		start._include = include;
		_ranges.add(start);
		_ranges.add(end);
	}

	/**
	 * The starts and ends of the ranges, in turn.
	 */
	public Enumeration elements()
	{
		return _ranges.elements();
	}

	void encodePayload(ByteBuffer out)
	{
		for (int i = 0; i < _ranges.size(); i++)
		{
			SearchRange r = (SearchRange) _ranges.get(i);
			putOid(out, r.getValue(), r.isIncluded());
		}
	}

	void decodePayload(ByteBuffer in)
	{
		boolean[] include = new boolean[1];
		// Reads ranges until the buffer is empty; starts and ends come back in turn, each with its
		// flag as sent.
		while (in.remaining() > 0)
		{
			int[] oid = getOid(in, include);
			_ranges.add(new SearchRange(oid, include[0]));
		}
	}
}
