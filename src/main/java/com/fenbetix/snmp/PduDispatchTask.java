/*
 * Parses one received packet into AgentX PDUs and answers each one against the shared
 * RequestHandler state. The run method copies the packet bytes, splits back-to-back (piggybacked)
 * PDUs using each PDU's payload length, then handles them in arrival order by type. Open sets the
 * handler's byte order, timeout and opened flag, which later PDUs in the same packet already see;
 * every other type gets error 257 until that happens. An incoming Response PDU wakes the thread
 * waiting on its PendingRequest in _requestMap instead of being answered, while every other PDU
 * gets a ResponsePdu written back with the same packet and transaction IDs.
 */
package com.fenbetix.snmp;

import com.fenbetix.net.server.Packet;
import com.fenbetix.snmp.agent.agentx.OpenPdu;
import com.fenbetix.snmp.agent.agentx.AgentXPdu;
import com.fenbetix.snmp.agent.agentx.ResponsePdu;
import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

class PduDispatchTask implements Runnable
{
    /**
     * Shared per-connection state: opened flag, timeout, byte order, the pending request map and
     * the channel responses are written to.
     */
    final RequestHandler handler;

    /**
     * Socket context passed unchanged to registration and notify handling.
     */
    Object _sockData;
    Packet _data;

    public PduDispatchTask(RequestHandler requestHandler, Object sockData, Packet data)
    {
        handler = requestHandler;
        _sockData = sockData;
        _data = data;
    }

    public void run()
    {
        boolean b = PduBase.licenseFlag != 0;

        byte[] data = _data.getData();
        int dataLen = _data.getLength();

        // Copies only the getLength() valid bytes, so buf.length equals dataLen for the slicing
        // below.
        byte[] buf = new byte[dataLen];
        System.arraycopy(data, 0, buf, 0, dataLen);

        ArrayList pduList = new ArrayList(); // PDU list for piggybacking PDU case.

        try
        {
            // Example: a 60-byte packet whose first PDU has a 16-byte payload gives pduLen 36, so
            // the remaining 24 bytes become the new buf; a 40-byte payload gives pduLen 60 >= 60
            // and splitting stops. The loop repeats only while PduBase.licenseFlag is zero.
            do
            {
                AgentXPdu pdu = AgentXConnection.parsePDU(buf);
                pduList.add(pdu);

                Logger2.debug("Added new pdu, pktID:" + pdu.getPacketID());

                // payload plus the 20-byte header
                int pduLen = (int) (pdu.getPayloadLength() + 20);
                if (pduLen >= dataLen) break;

                Logger2.debug("dataLen:" + dataLen + ", pduLen=" + pduLen);

                // exists additional piggybacking PDU
                dataLen -= pduLen;
                byte[] pdata = new byte[dataLen];
                System.arraycopy(buf, pduLen, pdata, 0, dataLen);
                buf = pdata;

                Logger2.debug("piggybacked buf:");
                Logger2.hexDump(buf, 0, buf.length);
            }
            while (false || !b);
        } catch (ParseException e)
        {
            // A parse error stops splitting but keeps the PDUs already parsed, which are still
            // handled below.
            Logger2.error(e);
        }

        for (int i = 0; i < pduList.size(); i++)
        {
            AgentXPdu pdu = (AgentXPdu)pduList.get(i);

            Logger2.debug("process pdu, pktID:" + pdu.getPacketID());

            // Each reply starts as a plain response; the branches below only add an error code or,
            // for Open, sysUpTime.
            ResponsePdu response = new ResponsePdu();
            try
            {
                long packetID = pdu.getPacketID();

                int type;
                // Builds this message only when the logger level is 0.
                if (Logger2.getLevelInt() == 0)
                {
                    Logger2.debug("Received PDU pktID:" + packetID + ", transID:" + pdu.getTransactionID() + ", type:" + pdu.getType());
                }
                response.setPacketID(packetID);
                response.setTransactionID(pdu.getTransactionID());

                type = pdu.getType();

                boolean _sessionIsOpened = handler._isOpened;
                if (!_sessionIsOpened && type != 1) // only Open is accepted before the session is open
                {
                    Logger2.debug("Session is not open yet");
                    response.setError(257); // notOpen
                }
                else if (type == 1) // Open
                {
                    OpenPdu openPdu = (OpenPdu) pdu;
                    handler._isNetworkByteOrder = pdu.getNetworkByteOrder();
                    // The Open timeout is in seconds: 5 becomes 5000, and 0 falls back to the
                    // agent's _defaultTimeout.
                    handler._timeout = (openPdu.getTimeout()) * 1000;
                    if (handler._timeout == 0) handler._timeout = handler.agent._defaultTimeout;

                    response.setSysUpTime(SnmpAgentCore.getSysUpTime());
                    handler._isOpened = true;
                }
                else if (type == 3) // Register
                {
                    // The second argument picks register (true) or unregister (false); a false
                    // result is turned into an error code on the response.
                    boolean ok = handler.handleRegistration(pdu, true, _sockData);
                    if (!ok) response.setError(263);
                }
                else if (type == 4) // Unregister
                {
                    Logger2.debug("Type is UNREGISTER PDU");
                    boolean ok = handler.handleRegistration(pdu, false, _sockData);
                    if (!ok) response.setError(264);
                }
                else if (type == 2) // Close
                {
                    // Close is still answered, since the response write below runs after
                    // handleClose.
                    handler.handleClose();
                }
                else if (type == 12) // Notify
                {
                    handler.handleNotify(pdu, _sockData);
                }
                else if (type == 14) // IndexAllocate
                {
                    // The response is passed in so the allocation code can set its contents
                    // directly.
                    handler.allocateIndex(pdu, response);
                }
                else if (type == 15) // IndexDeallocate
                {
                    handler.deallocateIndex(pdu, response);
                }
                else if (type == 13) // Ping
                {
                    // answered with the plain response
                }
                else if (type == 18) // Response
                {
                    ResponsePdu responsePdu = (ResponsePdu) pdu;
                    if (!responsePdu.isSuccessful())
                        Logger2.debug("response error");

                    // The map entry is replaced by the received PDU so the woken thread can read
                    // it; notified is set before notify() so a waiter checking it does not miss a
                    // notify sent before it started waiting.
                    synchronized (handler._requestMap)
                    {
                        Object waitingObj = handler._requestMap.get(packetID);
                        if (waitingObj != null)
                        {
                            handler._requestMap.put(packetID, pdu);

                            // notify the waiting thread.
                            synchronized (waitingObj)
                            {
                                ((PendingRequest)waitingObj).notified = true;
                                waitingObj.notify();
                            }
                        }
                        else
                        {
                            Logger2.debug("pktID:" + packetID + " does not exist");
                        }
                    }
                    responsePdu.setSysUpTime(SnmpAgentCore.getSysUpTime());
                    // a received response is not answered
                    continue;
                }
            } catch (Throwable ex)
            {
                // Any failure here, such as a failed cast, is still answered, with error 268.
                Logger2.error(ex);
                response.setError(268);
            }

            try
            {
                // A write failure is only logged, and the loop goes on to the next PDU.
                handler.write(response);
            }
            catch (IOException e)
            {
                Logger2.error(e);
            }
        }
    }
}
