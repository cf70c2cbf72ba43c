/*
 * Holds the varbind list that makes up the whole payload; a subclass with a header, such as
 * ResponsePdu, writes the header before calling encodePayload here.
 */
package com.fenbetix.snmp.agent.agentx;

import com.fenbetix.snmp.VarBind;

import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * A PDU whose payload is a varbind list.
 */
public abstract class VarBindPdu extends AgentXPdu
{
	Vector _varBinds = new Vector();

	VarBindPdu(int type)
	{
		super(type);
	}

	public void addVarBinds(VarBind[] varBinds)
	{
		for (int i = 0; i < varBinds.length; i++)
			_varBinds.add(varBinds[i]);
	}

	public Vector getVarBindList()
	{
		return _varBinds;
	}

	public void setVarBindList(Vector varBinds)
	{
		// The given Vector is stored as it is, so later changes to it by the caller show in this
		// PDU.
		_varBinds = varBinds;
	}

	void encodePayload(ByteBuffer out)
	{
		putVarBinds(out, _varBinds);
	}

	void decodePayload(ByteBuffer in)
	{
		// Decoding replaces the list, dropping any varbinds added before.
		_varBinds = getVarBinds(in, false);
	}
}
