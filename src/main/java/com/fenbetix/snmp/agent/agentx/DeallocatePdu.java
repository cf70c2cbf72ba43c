package com.fenbetix.snmp.agent.agentx;

/**
 * IndexDeallocate PDU: the indexes to give back.
 */
public class DeallocatePdu extends VarBindPdu
{
	public DeallocatePdu()
	{
		// The payload is the varbind list handled by VarBindPdu.
		super(INDEX_DEALLOCATE);
	}
}
