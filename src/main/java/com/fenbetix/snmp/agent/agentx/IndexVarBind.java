package com.fenbetix.snmp.agent.agentx;

import com.fenbetix.snmp.IntegerValue;
import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.SnmpVariable;
import com.fenbetix.snmp.VarBind;

/**
 * A table index of an IndexAllocate or IndexDeallocate PDU, or one the master agent allocated
 * (the varbinds of the response).
 */
public class IndexVarBind extends VarBind
{
	public IndexVarBind(Oid name, IntegerValue value)
	{
		super(name, value);
	}

	/**
	 * Package-private so decoding can wrap any value type, not only IntegerValue.
	 */
	IndexVarBind(Oid name, SnmpVariable value)
	{
		super(name, value);
	}
}
