/*
 * Parses one received AgentX packet and routes it: responses go to the connection's session, and
 * all other PDUs go to the connection's AgentX SNMP handler. As a Runnable it can process each
 * packet on another thread. A parse failure is logged and the packet is dropped.
 */
package com.fenbetix.snmp;

import com.fenbetix.net.server.Packet;
import com.fenbetix.snmp.agent.agentx.AgentXPdu;
import com.fenbetix.util.Logger2;

import java.text.ParseException;

class ReceivedPduTask implements Runnable
{
    final AgentXConnection connection;
    Packet _recvData;
    
    public ReceivedPduTask(final AgentXConnection connection, final Packet recvData) {
        this.connection = connection;
        this._recvData = recvData;
    }
    
    @Override
    public void run() {
        AgentXPdu parsePDU = null;
        try {
            parsePDU = AgentXConnection.parsePDU(this._recvData.getData());
        }
        catch (ParseException ex) {
            Logger2.error(ex, "Corrupted PDU");
            return;
        }
        // type 18 is a response; anything else is a request for the handler
        if (parsePDU.getType() == 18) {
            AgentXSubagentSession session = null;
            if (this.connection._session != null) {
                // The session ID is taken from every response before the match check, so a
                // response that fails isResponseTo still updates it.
                this.connection._session.setSessionID(parsePDU.getSessionID());
                session = this.connection._session;
            }
            if (!this.connection._session.isResponseTo(parsePDU)) {
                return;
            }
            session.receivePdu(parsePDU);
        }
        else {
            // Requests are dropped without a log entry when no handler is set.
            if (this.connection._agentxSnmpHandler == null) {
                return;
            }
            this.connection._agentxSnmpHandler.handleAgentXRequest(this.connection._session, parsePDU);
        }
    }
}
