package com.fenbetix.snmp.agent.agentx;

/**
 * TestSet (8), CommitSet (9), UndoSet (10) or CleanupSet (11) PDU; only TestSet carries varbinds.
 */
public class SetPdu extends VarBindPdu
{
	public SetPdu(int type)
	{
		// The type passed in decides which of the four set PDUs this is.
		super(type);
	}
}
