package com.fenbetix.snmp;

import com.fenbetix.protocol.snmp.agentx.Pdu;

/**
 * Callback for an AgentX request PDU arriving on a session.
 */
interface AgentXRequestListener{
	
	public void handleAgentXRequest(AgentXSubagentSession sess, Pdu reqPdu);
	
}
