/*
 * Runs an AdaptorServer for the given MBeanServer on the given port, passing 1 and the factory,
 * and reports protocol AGENTX.
 */
package com.fenbetix.snmp;

import com.fenbetix.adaptor.AdaptorServer;
import com.fenbetix.net.server.DataHandlerFactory;

import javax.management.MBeanServer;

class AgentXSession extends AdaptorServer
{
  public AgentXSession(MBeanServer agent, int port, DataHandlerFactory doFactory)
  {
    super(agent, port, 1, doFactory);
  }

  public String getProtocol()
  {
    return "AGENTX";
  }
}
