/*
 * Checks the engine ID, security level, engine boots and engine time of an incoming message
 * against the local engine, and answers a failed check with a report PDU. The boots and time
 * checks run only when the engine ID matches and the security level is above zero. Each non-zero
 * result builds one report carrying a usmStats varbind and passes it to PduSender with the local
 * engine ID, time and boots.
 */
package com.fenbetix.snmp;

import java.io.IOException;
import java.net.InetAddress;

class DiscoveryChecker
{
    /**
     * Checks the engine ID, engine boots/time and user of an incoming message and sends a report PDU if needed.
     * @return 0 if no report PDU was sent.
     * If return value == 1 then the engine ID is empty or unknown.
     * If return value == 2 then the message is not in the time window or failed the user checks.
     */    
    public static int checkDiscovery( PduMessage inPdu, byte[] userEngineId, int lastEngineTime, int currentEngineBoots, DatagramSender sender, 
                                      InetAddress address, int port, SnmpSession session, Counter32 unknownEnginesIDs, 
                                      Counter32 notInTimeWindows, Counter32 unknownUserNames )
  {
    if ( inPdu == null )
    {
        return 0;
    }

    PduMessage reportPdu = inPdu;

    byte engineID[] = reportPdu.getAuthoritiveEngineID();
    VarBindList varbinds = new VarBindList();
    int ret = 0;
    int inPduEngineTime = inPdu.getEngineTime();
    int inPduEngineBoots = inPdu.getEngineBoots();

    // An empty or different engine ID returns 1 and skips every later check, so a discovery
    // request with no engine ID always gets the unknown-engine-ID counter.
    if ( engineID.length == 0 || 
        !com.fenbetix.util.FileUtil.compareArray( engineID, userEngineId ) ) 
    {
        ret = 1;
        if ( unknownEnginesIDs == null )
        {
            unknownEnginesIDs = new Counter32();
        }
        unknownEnginesIDs.inc();
        varbinds.add(new VarBind(UsmStatsOids.USM_STATS_UNKNOWN_ENGINE_IDS, unknownEnginesIDs));
    }
    else if ( reportPdu._msgHeader._securityLevel > 0 ) 
    {
      com.fenbetix.util.Logger2.debug("boots:" + inPduEngineBoots+"; time:"+inPduEngineTime+"; errorCode:"+reportPdu.getErrorCode());

      // When boots and time are both zero, the error code picks the varbind: 1001 gives unknown
      // user names, 1002 gives wrong digests with a new zero counter, and any other code gives
      // not-in-time-window.
      if ( inPduEngineBoots == 0 && inPduEngineTime == 0 )
      {
          // no engine boots and time known: report by error code
          ret = 2;
          int errorCode = reportPdu.getErrorCode();
          if ( errorCode == 1001 )
          {
              if ( unknownUserNames == null )
              {
                  unknownUserNames = new Counter32();
              }
              unknownUserNames.inc();
              varbinds.add(new VarBind(UsmStatsOids.USM_STATS_UNKNOWN_USER_NAMES, unknownUserNames));
          }
          else if ( errorCode == 1002 )
          {
              varbinds.add(new VarBind(UsmStatsOids.USM_STATS_WRONG_DIGESTS, new Counter32()));
          }
          else
          {
              varbinds.add(new VarBind(UsmStatsOids.USM_STATS_NOT_IN_TIMEWINDOWS, notInTimeWindows));
          }
      }
      else if ( Math.abs( inPduEngineTime - lastEngineTime ) > 150 || 
                inPduEngineBoots != currentEngineBoots )
      {
          ret = 2;
          if ( notInTimeWindows == null )
          {
              notInTimeWindows = new Counter32();
          }
          notInTimeWindows.inc();
          varbinds.add(new VarBind(UsmStatsOids.USM_STATS_NOT_IN_TIMEWINDOWS, notInTimeWindows));
      }
    }


    if ( ret > 0 )
    {
        // The report takes the request ID of the decoded inner PDU if there is one, and the
        // message ID otherwise, so it echoes the request it answers.
        int msgId = -1;
        SnmpVariable pdu = reportPdu.getResultPdu();
        if ( pdu == null )
        {
            msgId = reportPdu.getMsgID(); 
        }
        else if ( pdu instanceof SnmpPdu )
        {
            msgId = ( (SnmpPdu) pdu ).getRequestID();
        }
        else
        {
            msgId = reportPdu.getMsgID();
        }

        SnmpPdu pduToSend = new SnmpPdu(-88, varbinds.toArray(), msgId);

        try
        {
            PduSender.sendPdu(pduToSend, inPdu, sender, address, port, userEngineId, lastEngineTime, 
                              currentEngineBoots, session, false);
        }
        catch(IOException exp)
        {
            // A send failure is only logged, and the result code is still returned.
            com.fenbetix.util.Logger2.error(exp);
        }

    }

    return ret;
  }
    

    
}
