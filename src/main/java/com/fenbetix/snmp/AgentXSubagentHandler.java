/*
 * Turns AgentX requests arriving on a subagent session into calls on two SnmpAgentCore instances
 * and writes back a ResponsePdu. handleAgentXRequest first builds an SNMP PDU from the request and
 * asks the second core's checkPdu whether to go on; a rejected PDU gets no response at all.
 * Accepted Get, GetNext and GetBulk requests read the request's search ranges as start/end pairs
 * and pass each to snmpGet or snmpGetNext, which append one ResponseVarBind per lookup to a shared
 * vector that becomes the response's varbind list. TestSet goes to processVarBinds, and only its
 * error status and index reach the response. The registered subtree list is reloaded from the
 * session's connection on every request and read during GetNext walks.
 */
package com.fenbetix.snmp;

import com.fenbetix.snmp.agent.agentx.AgentXPdu;
import com.fenbetix.snmp.agent.agentx.GetPdu;
import com.fenbetix.snmp.agent.agentx.ResponsePdu;
import com.fenbetix.snmp.agent.agentx.ResponseVarBind;
import com.fenbetix.snmp.agent.agentx.SearchPdu;
import com.fenbetix.snmp.agent.agentx.SearchRange;
import com.fenbetix.snmp.agent.agentx.SetPdu;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.ResultHolder;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Handles AgentX requests received by a subagent and answers them with response PDUs.
 *
 * Get, GetNext, GetBulk and TestSet requests are passed on to the subagent.
 * The registered subtrees are taken from the AgentXConnection.
 */
class AgentXSubagentHandler implements AgentXRequestListener
{
    /**
     * Core that does the actual Get, GetNext and TestSet work; _subagentx is used only through
     * checkPdu to accept or reject a request.
     */
    final SnmpAgentCore subagent;
    SnmpAgentCore _subagentx;
    /**
     * Registered subtree OIDs of the current connection, reassigned at the start of each request;
     * snmpGetNext accepts a next OID only if it starts with one of them.
     */
    Vector _registerSubtrees;

    public AgentXSubagentHandler(SnmpAgentCore subagent, SnmpAgentCore subagentx)
    {
        this.subagent = subagent;
        _subagentx = subagentx;
    }
    
    /**
     * Builds a separate SnmpPdu that mirrors the request so _subagentx.checkPdu can judge it
     * before any processing. A type outside the four cases leaves the command unset and the PDU
     * empty, and it is still passed to checkPdu.
     */
    private SnmpError callCheckPdu(AgentXPdu pdu)
    {
        SnmpPdu snmpPdu = new SnmpPdu();                      
        Enumeration e = null;
        
        switch (pdu.getType())
        {
            case AgentXPdu.GET: // AgentX Get
                snmpPdu.setCommand(-96); // GetRequest
                e = ((GetPdu)pdu).elements();  
                break;
            case AgentXPdu.GET_NEXT: // AgentX GetNext
                snmpPdu.setCommand(-95); // GetNextRequest
                e = ((SearchPdu)pdu).elements();
                break;
            case AgentXPdu.GET_BULK: // AgentX GetBulk
                snmpPdu.setCommand(-91); // GetBulkRequest
                e = ((SearchPdu)pdu).elements();
                snmpPdu.setNonRepeaters(pdu.getNonRepeaters());
                snmpPdu.setMaxRepetitions(pdu.getMaxRepetitions());
                break;
            case AgentXPdu.TEST_SET: // AgentX TestSet
                snmpPdu.setCommand(-93); // SetRequest
                Vector varBinds = ((SetPdu)pdu).getVarBindList();
                // TestSet values are copied as they are; e stays null for this case, so the range
                // loop below is skipped.
                for (int i = 0; i < varBinds.size(); i++)
                {
                    snmpPdu.addVarBind((ResponseVarBind)varBinds.get(i));     
                }              
                break;
        }
        
        if (e == null)
        {
            return _subagentx.checkPdu(snmpPdu, null);
        }
        else 
        {
            // Each pass takes a start/end pair; an odd trailing element would make the second
            // nextElement throw NoSuchElementException.
            for (; e.hasMoreElements();)
            {
                SearchRange s = (SearchRange) e.nextElement();
                e.nextElement(); // end of the search range, not needed here
				Oid oid = new Oid(s.getValue());
				
                snmpPdu.addVarBind(new VarBind(oid));
            }
            return _subagentx.checkPdu(snmpPdu, null);
        }
    }

    @Override
    public void handleAgentXRequest(AgentXSubagentSession session, AgentXPdu pdu)
    {
        AgentXConnection ac = session._reader;
        // Reloaded per request so snmpGetNext sees the subtrees of the connection this request
        // arrived on.
        _registerSubtrees = ac._registerSubtrees;
        
        int type = pdu.getType();

		SnmpPdu snmpPdu = new SnmpPdu();
        // This PDU's version and command are passed into every processRequest call made for this
        // request.
        snmpPdu.setVersion(1);
        
        Vector newVbs = new Vector();
        int maxRepetitions = 0;
        int nonRepeaters = 0;
        Enumeration e = null;

        // Only NO_ERROR lets processing go on; any other result drops the request with just a
        // debug log and writes no response.
        SnmpError e1 = callCheckPdu(pdu);
        if (e1 == SnmpError.NO_ERROR)
        {
            ResponsePdu resPdu = new ResponsePdu();
            try
            {
                // 8..11: TestSet, CommitSet, UndoSet, CleanupSet
                if (type == AgentXPdu.TEST_SET || type == AgentXPdu.UNDO_SET ||
                    type == AgentXPdu.COMMIT_SET || type == AgentXPdu.CLEANUP_SET)
                {
                    // TestSet leaves newVbs empty, so its response carries only the error fields
                    // handleSnmpSet sets; none of the Get branches below match, so control goes
                    // straight to the reply.
                    handleSnmpSet(resPdu, type, pdu, snmpPdu);
                }
                else if (type != AgentXPdu.GET && type != AgentXPdu.GET_NEXT &&
                         type != AgentXPdu.GET_BULK)
                {
                    Logger2.info("Received Unknown AgentX PDU");
                    // Returning here writes no response for this PDU.
                    return;
                }
                
                if (type == AgentXPdu.GET)
                {
                    snmpPdu.setCommand(-96);
                    e = ((GetPdu)pdu).elements();
                }
                else if (type == AgentXPdu.GET_NEXT)
                {
                    snmpPdu.setCommand(-95);
                    e = ((SearchPdu)pdu).elements();

                }
                else if (type == AgentXPdu.GET_BULK)
                {
                    snmpPdu.setCommand(-91);
                    e = ((SearchPdu)pdu).elements();
                    nonRepeaters = pdu.getNonRepeaters();
                    maxRepetitions = pdu.getMaxRepetitions();
                }

                if (type == AgentXPdu.GET)
                {
                    handleSnmpGet(e, snmpPdu, newVbs);
                }
                else if (type == AgentXPdu.GET_NEXT)
                {
                    handleSnmpGetNext(e, snmpPdu, newVbs);
                }
                else if (type == AgentXPdu.GET_BULK)
                {
                    handleSnmpGetBulk(e, snmpPdu, newVbs, nonRepeaters, maxRepetitions);
                }
            }
            catch (Throwable th)
            {
                // A failure during handling still produces a response: the error code is set, and
                // any varbinds appended before the failure are sent.
                Logger2.error(th);
                resPdu.setError(268); // processing error
            }

            // Echoing the transaction and packet IDs lets the master agent match this response to
            // its request.
            resPdu.setTransactionID(pdu.getTransactionID());
            resPdu.setPacketID(pdu.getPacketID());
            resPdu.setVarBindList(newVbs);
            try
            {
                ac.write(resPdu);
            }
            catch (IOException ex)
            {
                Logger2.error(ex);
                // A failed write marks the connection inactive, and the IOException is not passed
                // on.
                ac.setActive(false);
            }
        }
        else
        {
            Logger2.debug("packet rejected, stop processing this pdu.");
        }
    }

    /**
     * For TestSet the request varbinds go to processVarBinds, and a positive return copies the
     * error status and index from e into the response.
     */
    private void handleSnmpSet(ResponsePdu resPdu, int type, AgentXPdu pdu,
                               SnmpPdu snmpPdu)
    {
        if (type == AgentXPdu.TEST_SET)
        {
            SnmpError e = new SnmpError();

            Vector vbs = ((SetPdu)pdu).getVarBindList();
            VarBind[] newVbs = new VarBind[vbs.size()];
            for (int i = 0; i < vbs.size(); i++)
            {
                newVbs[i] = (ResponseVarBind)vbs.get(i);
            }

            VarBindList vbl = new VarBindList();

            int error = subagent.processVarBinds(snmpPdu, null, newVbs, vbl, e);

            // Only a positive return counts as failure; the result list vbl is not used in the
            // response.
            if (error > 0)
            {
                resPdu.setError(e.errorStatus);
                resPdu.setIndex(e.errorIndex);
            }
        }
        else if (type == AgentXPdu.UNDO_SET)
        {

        }
        else if (type == AgentXPdu.COMMIT_SET)
        {

        }
        else if (type == AgentXPdu.CLEANUP_SET)
        {
        }
    }

    /**
     * Get ignores the end of each pair and looks up the start OID exactly.
     */
    private void handleSnmpGet(Enumeration e, SnmpPdu snmpPdu, Vector newVbs)
    {
        for (; e.hasMoreElements(); )
        {
            SearchRange s = (SearchRange) e.nextElement();
            SearchRange r = (SearchRange) e.nextElement();
            snmpGet(s, snmpPdu, newVbs);
        }
    }

    /**
     * Each start/end pair becomes one GetNext lookup bounded by its end OID.
     */
    private void handleSnmpGetNext(Enumeration e, SnmpPdu snmpPdu, Vector newVbs)
    {
        for (; e.hasMoreElements(); )
        {
            SearchRange s = (SearchRange) e.nextElement();
            SearchRange r = (SearchRange) e.nextElement();
            snmpGetNext(s, r, snmpPdu, newVbs);
        }
    }

    /**
     * The first nonRepeaters pairs get one GetNext each, and the remaining pairs are repeated
     * round-robin for up to maxRepetitions rounds. Example: 3 pairs, nonRepeaters 1,
     * maxRepetitions 2 gives at most 1 + 2*2 = 5 appended varbinds, fewer once a range is
     * exhausted.
     */
    private void handleSnmpGetBulk(Enumeration e, SnmpPdu snmpPdu, Vector newVbs, int nonRepeaters, int maxRepetitions)
    {
        int count = 0;
        for (; e.hasMoreElements() && count < nonRepeaters; )
        {
            SearchRange s = (SearchRange) e.nextElement();
            SearchRange r = (SearchRange) e.nextElement();
            snmpGetNext(s, r, snmpPdu, newVbs);
            count++;
        }
        // Remaining pairs go into parallel lists so each range's start can move forward while its
        // end stays fixed.
        count = 0;
        Vector searchRangeList = new Vector();
        Vector stopList = new Vector();
        for (; e.hasMoreElements(); )
        {

            searchRangeList.add(e.nextElement());
            stopList.add(e.nextElement());
            count++;
        }
        // One flag per repeating range; a range whose lookup returned false is skipped in all
        // later rounds.
        boolean[] completionStatus = new boolean[count];

        for (int i = 0; i < maxRepetitions; i++)
        {

            for (int j = 0; j < searchRangeList.size(); j++)
            {
                if (completionStatus[j])
                {
                    continue;
                }
                SearchRange s = (SearchRange) searchRangeList.get(j);
                SearchRange r = (SearchRange) stopList.get(j);
                // Each call starts from the OID found in the previous round for this range.
                if (!snmpGetNext(s, r, snmpPdu, newVbs))
                {
                    completionStatus[j] = true;
                }
                else
                {
                    // Read right after a true return, lastElement is the varbind this call just
                    // appended.
                    Oid found = ((VarBind) newVbs.lastElement()).getName();
                    searchRangeList.set(j, new SearchRange(found));
                }
            }
        }
    }

    /**
     * Looks up the exact start OID. On failure it appends an error code chosen by the OID's
     * ending; otherwise it copies the first returned value under the original range. Returns
     * whether a value was found.
     */
    private boolean snmpGet(SearchRange s, SnmpPdu snmpPdu, Vector newVbs)
    {
        Oid oid = new Oid(s.getValue());
        VarBind vb = new VarBind(oid);
        // The varbind is added to the shared snmpPdu, so over one request snmpPdu collects one
        // varbind per lookup.
        snmpPdu.addVarBind(vb);
        ResultHolder out = new ResultHolder();
        SnmpError e = new SnmpError();
        VarBindList vbl = new VarBindList();
        int error = subagent.processRequest(0, out, -96, 1,
                                            snmpPdu, null, vb, vbl, e);
        if (error > 0)
        {
            ResponseVarBind vb1 = null;
            // An OID for which endsWith(".0") holds gets code 128, and any other gets 129.
            if (oid.endsWith(".0"))
            {
                vb1 = new ResponseVarBind(s, 128);
            }
            else
            {
                vb1 = new ResponseVarBind(s, 129);
            }
            newVbs.add(vb1);
            return false;
        }
        else
        {
            ResponseVarBind vb1 = null;
            vb1 = new ResponseVarBind(s, vbl.get(0).getValue());
            newVbs.add(vb1);
            return true;
        }
    }
    
    /**
     * Finds the first OID after s, or s itself when s is inclusive and has a value, that lies in a
     * registered subtree and before r. It appends that value under the found OID, or code 130
     * under s, and returns whether a value was found.
     */
    private boolean snmpGetNext(SearchRange s, SearchRange r, SnmpPdu snmpPdu, Vector newVbs)
    {
        ResultHolder out = new ResultHolder();
        Oid oid = new Oid(s.getValue());
        VarBind vb = new VarBind(oid);
        snmpPdu.addVarBind(vb);
        SnmpError e = new SnmpError();
        VarBindList vbl = new VarBindList();

        int error = 1;
        // With an inclusive start an exact hit is used; an empty result or a NO_SUCH_INSTANCE or
        // NO_SUCH_OBJECT value sets error to 1 so the GetNext walk below runs.
        if (s.isIncluded())
        {
            // the start OID belongs to the range, so try a plain GET first
            error = subagent.processRequest(0, out, -96, 1,
                                            snmpPdu, null, vb, vbl, e);
            int size = vbl.size();
            if (size > 0)
            {
                oid = vb.getName();
                int type = vbl.get(0).getValue().getType();
                if (type == SnmpVariable.NO_SUCH_INSTANCE || type == SnmpVariable.NO_SUCH_OBJECT)
                {
                    error = 1;
                }
            }
            else
            {
                error = 1;
            }
        }
        
        // Each GetNext call updates vb's name, so repeated calls step forward from the last OID
        // returned.
        if (error > 0)
        {
            boolean found = false;
            while (!found)
            {
            vbl.clear();
            Oid oldOid = new Oid(vb.getName());
            error = subagent.processRequest(0, out, -95, 1,
                                            snmpPdu, null, vb, vbl, e);

            // A nonzero result ends the walk, and the check after the loop then answers with code
            // 130.
            if (error != 0)
            {
                break;
            }
            
            oid = vb.getName();
            boolean deadLoop = false;
            // If GetNext returns the OID it was given, further calls would never advance, so the
            // range is answered as exhausted.
            if (oldOid.equals(oid))
            {
                deadLoop = true;
            }
            if (deadLoop)
            {
                vb = new ResponseVarBind(s, 130);
                newVbs.add(vb);
                return false;
            }
            else
            {
                // keep walking until the next OID falls into a registered subtree
                for (int i = 0; i < _registerSubtrees.size(); i++ )
                {
                    Oid registerSubtree = (Oid) _registerSubtrees.get(i);
                    // An OID outside all registered subtrees is stepped past with another GetNext;
                    // with an empty subtree list, found stays false until an error or a repeated
                    // OID ends the loop.
                    if (oid.startsWith(registerSubtree))
                    {
                        found = true;
                        break;
                    }
                }
            }
            }
        }
        if (error != 0)
        {
            vb = new ResponseVarBind(s, 130);
            newVbs.add(vb);
            return false;
        }
        else
        {
            SearchRange next = new SearchRange(oid);

            VarBind newVb = null;
            // An end of length 0 means no bound; otherwise r must compare strictly above the found
            // OID, so a result equal to the end is answered with 130 under s.
            if (r.getLength() == 0 || r.compareTo(next)>0)
                {
                newVb = new ResponseVarBind(next, vbl.get(0).getValue());
                newVbs.add(newVb);
                return true;
            }
            else
            {
                newVb = new ResponseVarBind(s, 130);
                newVbs.add(newVb);
                return false;
            }
        }
    }

}
