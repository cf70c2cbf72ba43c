/*
 * Adds the GetBulk header to the Get payload. For GET_BULK, encodePayload writes non-repeaters and
 * max-repetitions as two 16-bit fields before the search ranges that GetPdu writes, and
 * decodePayload reads them in the same order. For a GetNext PDU both fields are neither sent nor
 * read.
 */
package com.fenbetix.snmp.agent.agentx;

import java.nio.ByteBuffer;

/**
 * GetNext PDU (type 6) or GetBulk PDU (type 7, with non-repeaters and max-repetitions ahead of
 * the search ranges).
 */
public class SearchPdu extends GetPdu
{
	int _nonRepeaters;
	int _maxRepetitions;

	public SearchPdu(int type)
	{
		super(type);
	}

	public int getNonRepeaters()
	{
		return _nonRepeaters;
	}

	public void setNonRepeaters(int nonRepeaters)
	{
		_nonRepeaters = nonRepeaters;
	}

	public int getMaxRepetitions()
	{
		return _maxRepetitions;
	}

	public void setMaxRepetitions(int maxRepetitions)
	{
		_maxRepetitions = maxRepetitions;
	}

	void encodePayload(ByteBuffer out)
	{
		// The header must come before the ranges, because GetPdu's decoding reads OIDs until the
		// buffer is empty.
		if (_type == GET_BULK)
			out.putShort((short) _nonRepeaters).putShort((short) _maxRepetitions);
		super.encodePayload(out);
	}

	void decodePayload(ByteBuffer in)
	{
		if (_type == GET_BULK)
		{
			// The mask keeps values above 32767 positive, so 0xFFFF reads as 65535.
			_nonRepeaters = in.getShort() & 0xFFFF;
			_maxRepetitions = in.getShort() & 0xFFFF;
		}
		super.decodePayload(in);
	}
}
