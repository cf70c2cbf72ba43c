/*
 * Receives traps on a port in its own thread and forwards v1 and v2 traps to the agent with the
 * stored config; other packet types are dropped. The static port map is shared by all instances,
 * so run returns at once when its port is already listed; otherwise it opens a receiver, records
 * the port, adds itself as listener and waits for traps through waitForTrap.
 */
package com.fenbetix.snmp;

import com.fenbetix.protocol.SnmpPacket;
import com.fenbetix.protocol.TrapHandler;
import com.fenbetix.util.IntHashMap;
import com.fenbetix.util.Logger2;

class TrapProxy extends Thread implements TrapHandler {
  static IntHashMap _portMap = new IntHashMap();
  
  SnmpAgentCore _agent;
  int _port;
  AgentConfig _config;
  
  public TrapProxy(int port, SnmpAgentCore agent, AgentConfig config) {
    _agent = agent;
    _port = port;
    _config = config;
  }

  @Override
  public void handleMsg(Object source, SnmpPacket pdu) {
    try {
      // 0 is the debug level
      if (Logger2.getLevelInt() == 0) {
        Logger2.debug("TrapProxy received a trap:\n" + pdu);
      }
      
      SnmpVariable tmp = (SnmpVariable)pdu;
      
      // -92 is the v1 trap PDU type, -89 the v2 trap PDU type
      if(tmp.getType() == -92) {
        V1Trap trap = (V1Trap)tmp;
        
        _agent.sendV1Trap(trap, _config);
      
      }else if(tmp.getType() == -89) {
        V2Trap trap = (V2Trap)tmp;
       
        _agent.sendV2Trap(trap, _config);
      }
    }catch(Exception e) {
      Logger2.error(e);
    }
  }
  
  @Override
  public void run() {
    try {
      if (_portMap.get(_port) != null) {
        return;
      }
      
      TrapReceiver receiver = new TrapReceiver(_port);
      // Recording the port makes a later proxy for this port return at once.
      _portMap.put(_port, _port + "");
      receiver.addListener(this);
      receiver.waitForTrap();
    } catch (Exception e) {
      Logger2.error(e);
    }
  }
  
}
