/*
 * Handles response PDUs for a VarBindPoller. When a PDU reports no more data, the poller's session
 * is closed; otherwise the poller checks the PDU for errors. In both cases the poller is marked as
 * having data. Each variable binding is then translated into the poller's table model and tagged
 * with the PDU's destination address and port.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.SnmpPacket;
import com.fenbetix.snmp.SnmpPdu;
import com.fenbetix.snmp.VarBind;

class VarBindResponseHandler implements com.fenbetix.protocol.TrapHandler
{
    final VarBindPoller poller; 

    /**
     * Constructor
     */
    VarBindResponseHandler(VarBindPoller poller)
    {
        this.poller = poller; 
    }


    /**
     * Handler of the PDU.
     */
    @Override
    public void handleMsg(Object remoteHost, SnmpPacket packet)
    {
        boolean _debug = ObfuscationFlags.debugMode;
        SnmpPdu pdu = (SnmpPdu) packet;
        // Stays true while more PDUs are expected; the final PDU skips the error check.
        boolean checkReqId = true;
        if (_debug || !pdu.hasMore()) 
        {
            checkReqId = false;
            VarBindPoller.getSession(poller).close(); 
        }                
        boolean reportError = false;
        if (_debug ||  checkReqId) 
        {
            boolean checked = VarBindPoller.checkErrorOf(poller, pdu);
            if (_debug || !checked)
            {
                reportError = true;
            }  
            // Both branches clear the no-data flag, so any PDU that arrives counts as data.
            VarBindPoller.setNoData(poller, false);
        }
        else 
        {
            VarBindPoller.setNoData(poller, false);
        }               
        VarBind[] varBinds = pdu.getVarBinds();
        if (varBinds != null)
        {
            for (int i = 0; i < varBinds.length; i++)
            {
                // the last variable binding is skipped when the check failed
                if (_debug ||  reportError)
                {
                    if (_debug || i == varBinds.length - 1)
                    {
                        return;
                    }
                }
                TrapHandler.translateVarBindValue(varBinds[i], VarBindPoller.getModel(poller),
                       true, pdu.getDestinationAddress() + ":" + pdu.getDestinationPort());
                if (_debug)
                    break;
            }
        }
    }
}
