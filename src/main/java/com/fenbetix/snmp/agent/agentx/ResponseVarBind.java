package com.fenbetix.snmp.agent.agentx;

import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.SnmpVariable;
import com.fenbetix.snmp.VarBind;

/**
 * A varbind of an AgentX request or response.
 */
public class ResponseVarBind extends VarBind
{
	/**
	 * A varbind for s holding the exception 128 (noSuchObject), 129 (noSuchInstance) or 130
	 * (endOfMibView).
	 */
	public ResponseVarBind(SearchRange s, int exception)
	{
		// Any exception other than 128 or 129 becomes endOfMibView.
		super(new Oid(s.getValue()), exception == 128 ? SnmpVariable.NO_SUCH_OBJECT_OBJECT
				: exception == 129 ? SnmpVariable.NO_SUCH_INSTANCE_OBJECT : SnmpVariable.END_OF_MIB_VIEW_OBJECT);
	}

	public ResponseVarBind(SearchRange s, SnmpVariable value)
	{
		// The name comes from the sub-identifiers of the range start.
		super(new Oid(s.getValue()), value);
	}

	ResponseVarBind(Oid name, SnmpVariable value)
	{
		super(name, value);
	}
}
