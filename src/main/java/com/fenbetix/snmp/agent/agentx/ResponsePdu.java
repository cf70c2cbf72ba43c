package com.fenbetix.snmp.agent.agentx;

import java.nio.ByteBuffer;

/**
 * Response PDU: the master's sysUpTime (for an Open), an error (0 for none, else an SNMP error
 * status or an AgentX error from 256 on), the 1-based index of the varbind in error, and
 * varbinds.
 */
public class ResponsePdu extends VarBindPdu
{
	long _sysUpTime;
	int _error;
	int _index;

	public ResponsePdu()
	{
		super(RESPONSE);
	}

	public boolean isSuccessful()
	{
		return _error == 0;
	}

	public long getSysUpTime()
	{
		return _sysUpTime;
	}

	public void setSysUpTime(long sysUpTime)
	{
		_sysUpTime = sysUpTime;
	}

	public int getError()
	{
		return _error;
	}

	public void setError(int error)
	{
		_error = error;
	}

	public int getIndex()
	{
		return _index;
	}

	public void setIndex(int index)
	{
		_index = index;
	}

	void encodePayload(ByteBuffer out)
	{
		// sysUpTime goes out as 32 bits, error and index as 16 bits each; larger values keep only
		// their low bits.
		out.putInt((int) _sysUpTime).putShort((short) _error).putShort((short) _index);
		super.encodePayload(out);
	}

	/**
	 * The varbinds of a response are read as IndexVarBinds, which is what an IndexAllocate
	 * response holds.
	 */
	void decodePayload(ByteBuffer in)
	{
		// All three fields are read unsigned, so an index of 65535 stays positive.
		_sysUpTime = in.getInt() & 0xFFFFFFFFL;
		_error = in.getShort() & 0xFFFF;
		_index = in.getShort() & 0xFFFF;
		_varBinds = getVarBinds(in, true);
	}
}
