package com.fenbetix.snmp.agent.agentx;

/**
 * Notify PDU: the varbinds of a notification, sysUpTime.0 (optional) and snmpTrapOID.0 first.
 */
public class NotifyPdu extends VarBindPdu
{
	public NotifyPdu()
	{
		// Varbind order is left to the caller.
		super(NOTIFY);
	}
}
