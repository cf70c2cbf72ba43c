/*
 * Creates a new RequestHandler on each newDataHandler call, every one sharing the single
 * SnmpAgentCore given at construction.
 */
package com.fenbetix.snmp;

class RequestHandlerFactory implements com.fenbetix.net.server.DataHandlerFactory {
    final SnmpAgentCore subagentSession;

    RequestHandlerFactory(SnmpAgentCore subagentSession) {
        this.subagentSession = subagentSession;
    }

    @Override
    public com.fenbetix.net.server.DataHandler newDataHandler() {
        return new RequestHandler(this.subagentSession);
    }
}
