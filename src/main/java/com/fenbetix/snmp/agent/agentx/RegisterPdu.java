package com.fenbetix.snmp.agent.agentx;

import java.nio.ByteBuffer;

/**
 * Register PDU (type 3), or Unregister PDU after setType(4): a subtree, a priority, a timeout
 * (seconds; not sent in an Unregister PDU) and optionally a range: the sub-identifier at
 * rangeSubid (counted from 1) runs from its value in the subtree up to upperBound.
 */
public class RegisterPdu extends AgentXPdu
{
	Subtree _subtree;
	int _rangeSubid;
	long _upperBound;
	int _priority = 127;
	int _timeout;

	/**
	 * For decoding; decodePayload fills the fields.
	 */
	RegisterPdu()
	{
		super(REGISTER);
	}

	public RegisterPdu(Subtree subtree, int rangeSubid, long upperBound, int priority, int timeout, String context)
	{
		super(REGISTER);
		_subtree = subtree;
		_rangeSubid = rangeSubid;
		_upperBound = upperBound;
		_priority = priority;
		_timeout = timeout;
		setContext(context);
	}

	public Subtree getSubtree()
	{
		return _subtree;
	}

	public int getRangeSubid()
	{
		return _rangeSubid;
	}

	public long getUpperBound()
	{
		return _upperBound;
	}

	public int getPriority()
	{
		return _priority;
	}

	public int getTimeout()
	{
		return _timeout;
	}

	public void setTimeout(int timeout)
	{
		_timeout = timeout;
	}

	void encodePayload(ByteBuffer out)
	{
		// Unregister sends 0 in the timeout byte; priority and rangeSubid are single bytes, so
		// only their low 8 bits go out.
		out.put((byte) (_type == REGISTER ? _timeout : 0)).put((byte) _priority).put((byte) _rangeSubid).put((byte) 0);
		putOid(out, _subtree.getValue(), false);
		// The upper bound is on the wire only when rangeSubid is nonzero; decodePayload follows
		// the same rule.
		if (_rangeSubid != 0)
			out.putInt((int) _upperBound);
	}

	void decodePayload(ByteBuffer in)
	{
		_timeout = in.get() & 0xFF;
		_priority = in.get() & 0xFF;
		_rangeSubid = in.get() & 0xFF;
		in.get();
		_subtree = new Subtree(getOid(in, null), false);
		// The bound is read unsigned, so values up to 4294967295 fit in the long.
		if (_rangeSubid != 0)
			_upperBound = in.getInt() & 0xFFFFFFFFL;
	}
}
