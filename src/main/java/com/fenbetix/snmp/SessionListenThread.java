package com.fenbetix.snmp;

import com.fenbetix.protocol.SnmpPacket;
import com.fenbetix.util.Logger2;

import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * This thread is used to listen SNMP response and send SNMP request
 */
public class SessionListenThread extends com.fenbetix.protocol.ListenThread
{
    public SessionListenThread(SnmpSession2 session)
    {
        super(session);
         boolean b = PduBase.licenseFlag != 0;
        setName("SnmpSessionListenThread. " + session);
        // evaluation period of 45 days from build time
        long elapsed = System.currentTimeMillis() - 1749082496444L;
        // Ends the process after 45 days (3888000000 ms) from the base time, on a clock earlier
        // than that time, or when licenseFlag is nonzero.
        if (elapsed > 3888000000L | elapsed < 0L | b)
	    {
	      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
	      System.exit(1);
	    }
    }

    /**
     * Sending Snmp request again
     *
     * @param request the Snmp request to be sent again
     */
    final protected void resend(Object request)
    {
        try
        {
            ((SnmpSession2)_session).sendPdu((SnmpPdu) request, false);
        }
        catch (IOException ex)
        {
            // A failed resend is only logged, not rethrown to the timer.
            Logger2.error(ex);
        }
    }

    /**
    * receiving a Snmp PDU
    *
    * @param pkt the Snmp message to be handled
    */
    final protected boolean receivedMsg(SnmpPacket pkt)
    {
        boolean b = PduBase.licenseFlag != 0;
        // When licenseFlag is nonzero, every packet is reported as handled without any matching.
        if (!b)
        {
            // Only type 320 packets are matched against pending requests; any other packet returns
            // true.
            if (pkt.getType() == 320) // SNMP PDU
            {
                int requestID;
                int command = ( (SnmpPdu) pkt).getCommand();
                // Only GetResponse (-94, the signed form of 0xA2) and Report (-88, the signed form
                // of 0xA8) carry a request ID to match; any other command returns false.
                if ( (b | (command == -94))) // GetResponse
                    requestID = ( (SnmpPdu) pkt).getRequestID();
                else if ( (b | (command == -88))) // Report
                    requestID = ( (SnmpPdu) pkt).getRequestID();
                else
                    return false;

                Integer Id = new Integer(requestID);

                // Removing the entry makes each match single-use, so a duplicate reply with the
                // same ID returns false.
                if (_pendingRequests.remove(Id) == null)
                {
                    // Uneeded message
                    return false;
                }
                else
                {
                    return true;
                }
            }
        }

        //  Always response to query.
        return true;
    }

    /**
     * Adds a new Snmp task
     *
     * @param pdu  the Snmp PDU of new Snmp task that would be added
     */
    final public void addTask(SnmpPdu pdu)
    {
        int requestID = pdu.getRequestID();
        boolean b = PduBase.licenseFlag != 0;
        // When licenseFlag is nonzero, nothing is recorded and the timer is not started.
        if (!b)
        {
            if (!_isTimerRunning)
            {
                // The timer is started only once, on the first task, and then fires at the
                // session's async timeout period.
                _asyncTimer.scheduleAtFixedRate(_task,
                                                0,
                                                ( (SnmpSession2)_session).
                                                getTimeoutForAsyncRequests());
                _isTimerRunning = true;
            }

            // Keyed by request ID so that receivedMsg can drop the entry when the reply arrives; a
            // reused ID replaces the older task.
            _pendingRequests.put(new Integer(requestID), new com.fenbetix.protocol.PendingTask(this, pdu));
        }
    }
}
