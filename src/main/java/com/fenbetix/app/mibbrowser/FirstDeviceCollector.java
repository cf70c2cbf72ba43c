/*
 * A TrapHandler that receives the response PDUs for one SNMP session. For each PDU that passes the
 * check, it appends the first variable binding to the two vectors passed in, through
 * DeviceComparator.addItem. The vectors are shared by reference with whoever built the collector.
 */
package com.fenbetix.app.mibbrowser;

import java.util.Vector;

import com.fenbetix.protocol.SnmpPacket;
import com.fenbetix.protocol.TrapHandler;
import com.fenbetix.snmp.SnmpPdu;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.VarBind;

class FirstDeviceCollector
        implements TrapHandler
{

    private Vector _names1;
    private Vector _values1;

    public FirstDeviceCollector(Vector vector, Vector vector1)
    {
        _names1 = vector;
        _values1 = vector1;
    }

    @Override
    public void handleMsg(Object obj, SnmpPacket snmppacket)
    {
        boolean flag = ObfuscationFlags.debugMode;
        SnmpPdu snmppdu = (SnmpPdu)snmppacket;
        boolean proceed = snmppdu.hasMore();
        if(!flag)
        {
            // The PDU that reports no more data closes the session, which arrives as obj, and adds
            // no binding.
            if(!proceed)
            {
                SnmpSession2 snmpsession2 = (SnmpSession2)obj;
                snmpsession2.close();
                return;
            }
            // PDUs rejected by DeviceComparator.checkError are dropped without touching the
            // vectors.
            proceed = DeviceComparator.checkError(snmppdu);
        }
        if(!proceed)
            return;
        VarBind varbind = snmppdu.getFirstVarBind();
        DeviceComparator.addItem(_names1, _values1, varbind);
    }
}
