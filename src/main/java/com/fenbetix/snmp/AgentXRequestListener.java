/*
 * Callback handed each incoming AgentX request PDU with its subagent session.
 */
package com.fenbetix.snmp;

import com.fenbetix.snmp.agent.agentx.AgentXPdu;

interface AgentXRequestListener{
	
	public void handleAgentXRequest(AgentXSubagentSession sess, AgentXPdu reqPdu);
	
}
