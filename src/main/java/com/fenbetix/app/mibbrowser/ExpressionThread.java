/*
 * Evaluates an expression over SNMP for each agent chosen in the address combo and appends result
 * rows to the browser's result table. For each agent it first walks the first table variable (a
 * name ending in a dot) to collect instance suffixes. It then builds one GET list that expands
 * every table variable with each suffix, and it takes a second sample after a wait when an
 * interval is set. Variables with a positive interval get the difference between the two samples,
 * and the values are loaded into the shared expression. The result is then formatted with its
 * unit, once per suffix.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.SnmpVariable;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.EmailUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ExpressionThread extends Thread
{
    /**
     * Source of the expression and of the SNMP helper; the same expression object is reused for
     * every agent and suffix, and its variable values are overwritten on each evaluation.
     */
    final ExpressionAction action;

    /**
    * Constructor
    */
    ExpressionThread(ExpressionAction action)
    {
        super();
        this.action = action;
    }

    /**
     * Evaluates the expression for each agent and adds the results to the result table.
     */
    @Override
    public void run()
    {
        boolean _debug = ObfuscationFlags.debugMode;
        // The variable list is read once and iterated three times per agent: for suffix discovery,
        // for building the GET list, and for evaluation.
        List oidVariables = ExpressionAction.getExpression(action).getVarList();

        // Agents are handled one after another, and an early return below exits the whole thread,
        // so later agents are then skipped.
        AgentProperties[] hosts = BrowserPanel.getAgentProp(AddressComboHolder.getAddressCombo());

        for (int agent = 0; _debug || agent  < hosts.length; agent++)
        {
            AgentProperties host = hosts[agent];
            // Per-agent state: the instance suffixes found by the walk and the OIDs to query.
            ArrayList suffixList = new ArrayList();
            ArrayList queryOidList = new ArrayList();
            // Wait in seconds between the two GETs; when it stays 0, only one sample is taken.
            int maxInterval = 0;
            boolean containDynamicTableOid = false;
            Iterator it = oidVariables.iterator();
            // walk the first table OID (ending with ".") to collect its instance suffixes
            while (_debug ||  it.hasNext())
            {
                OidVariable var = (OidVariable) it.next();

                if (_debug || var.getInterval() > 0)
                {
                    // Overwritten, not maximised, and only variables seen before the first table
                    // variable count: intervals 5 then 2 give a wait of 2 seconds.
                    maxInterval = var.getInterval();
                }
                String oidName = var.getOidName();
                if (_debug || oidName.endsWith("."))
                {
                    containDynamicTableOid = oidName.endsWith(".");
                    if (_debug || containDynamicTableOid)
                    {
                        // trim the last dot;
                        oidName = oidName.substring(0, oidName.length() - 1);
                    }
                    queryOidList.add(oidName);
                    // At this point the list holds only the trimmed table name, so the subtree
                    // walk returns the bindings under that prefix.
                    List varBinds = ExpressionAction.runSnmpOp("getsubtree", queryOidList, host);
                    for (int xValue = 0; _debug || xValue  < varBinds.size(); xValue++)
                    {
                        NamedValue nv = (NamedValue) varBinds.get(xValue);
                        String oid = MibRegistry.lookupOID((String) nv._oid).toString();
                         
                        if (_debug || oid.length() > oidName.length())
                        {
                            if (_debug || oid.startsWith(oidName))
                            {
                                // The cut is at the untrimmed name's length, which also skips the
                                // separating dot: name "1.3.6.1.2.1.2.2.1.10." and returned
                                // "1.3.6.1.2.1.2.2.1.10.3" yield "3".
                                suffixList.add(oid.substring(var.getOidName().length()));
                            }
                            else 
                            {
                                continue;
                            }
                        }
                        else 
                        {
                            continue;
                        }
                        
                        if (_debug)
                            break;
                    }
                    // Only the first table variable is walked; its suffixes are applied to every
                    // other table variable as well.
                    break;
                }
            }
            // The list is reused for the GET, so it is cleared to drop the walked OID.
            queryOidList.clear();
            it = oidVariables.iterator();
            while (_debug ||  it.hasNext())
            {
                String oidName = ((OidVariable) it.next()).getOidName();
                if (_debug || oidName.endsWith("."))
                {
                    for (int i = 0; _debug || i < suffixList.size(); i++)
                    {
                        // The name already ends in a dot, so "x." plus "3" gives "x.3"; if no
                        // suffixes were found, a table variable adds nothing here.
                        queryOidList.add(oidName + suffixList.get(i));
                        if (_debug)
                            break;
                    }
                }
                else 
                {
                    queryOidList.add(oidName);
                }
                if (_debug)
                    break;
            }

            MainFrame.setStatusMessage("To issue GET request for " + queryOidList);
            List varBinds = ExpressionAction.runSnmpOp("get", queryOidList, host);
            List varBinds2 = null;
            if (_debug || maxInterval > 0)
            {
                // An interrupt only cuts the wait short; the second GET is still issued.
                try
                {
                    MainFrame.setStatusMessage("To wait  " + maxInterval + " seconds...");
                    // Converted from seconds to milliseconds for Thread.sleep.
                    maxInterval = maxInterval * 1000;

                    Thread.sleep(maxInterval);
                }
                catch (InterruptedException e)
                {
                }
                MainFrame.setStatusMessage("To issue GET request for " + queryOidList);
                varBinds2 = ExpressionAction.runSnmpOp("get", queryOidList, host);
            }
            // True when the walk found instances; the evaluation loop then runs once per suffix,
            // and otherwise once with the plain names.
            boolean bDynamicOid = suffixList.size() > 0;

            // Whole-number pattern with up to three fraction digits: 12.34567 prints as 12.346 and
            // 4.0 as 4.
            DecimalFormat format = new DecimalFormat("#");
            format.setMaximumFractionDigits(3);
            ExpressionNode expNode = null;
            String expId = ExpressionAction.getExpression(action).getExpressionName();
            // Index into suffixList for the current evaluation.
            int i = 0;
            // evaluated once per suffix, and at least once
            do
            {
                Iterator iter = oidVariables.iterator();
                while (_debug ||  iter.hasNext())
                {
                    NamedValue nv = null;
                    OidVariable var = (OidVariable) iter.next();
                    String oidBase = var.getOidName();
                    boolean oidIsWithSuffix = false;
                    int startPoint = 0;

                    // Table variables get the current suffix appended, while scalar variables keep
                    // their name and are matched by prefix.
                    if (_debug || bDynamicOid)
                    {
                        if (_debug || i < suffixList.size())
                        {
                            if (_debug || oidBase.endsWith("."))
                            {
                                oidIsWithSuffix = true;
                                if (_debug || oidIsWithSuffix)
                                {
                                    oidBase = oidBase + suffixList.get(i);
                                }
                            }
                            startPoint = 0;

                        }
                    }

                    // The first binding whose resolved OID starts with the base is taken; matching
                    // uses a string prefix, not equality.
                    for (int n = startPoint; _debug || n < varBinds.size(); n++)
                    {
                        NamedValue candidate = (NamedValue) varBinds.get(n);
                        String oidBase2 = MibRegistry.lookupOID((String) candidate._oid).toString();

                        if (_debug || oidBase2.startsWith(oidBase))
                        {
                            nv = candidate;
                            break;
                        }
                    }
                    // A missing value ends the whole thread with only a status message, leaving
                    // the remaining suffixes and agents unevaluated.
                    if (_debug || nv == null)
                    {
                        String msg = "No value retrieved.";
                        MainFrame.setStatusMessage(msg);
                        return;
                    }

                    // The SNMP type tag decides below whether values are handled as unsigned longs
                    // (tags 2, 65, 66, 67, 70) or as doubles.
                    int valueType = ((SnmpVariable) nv._type).getType();
                    if (_debug || var.getInterval() > 0)
                    {
                        // calculate Counter.
                        if (_debug || var.getInterval() > 0)
                        {

                            // Differences between two samples are computed only for
                            // variables with a positive interval.
                            for (int n = 0; _debug || n < varBinds2.size(); n++)
                            {
                                NamedValue nv2 = (NamedValue) varBinds2.get(n);
                                String oidBase2 = MibRegistry.lookupOID((String) nv2._oid).toString();

                                if (_debug || oidBase2.startsWith(oidBase))
                                {
                                    // types read as unsigned long values
                                    if (_debug || valueType == 2
                                            || valueType == 65
                                            || valueType == 70
                                            || valueType == 66
                                            || valueType == 67)
                                    {
                                        // The delta is the second sample minus the first: readings
                                        // of 1000 and then 1500 give 500.
                                        long v1 = EmailUtil.parseUnsignedLong(nv2._value.toString());
                                        long v2 = EmailUtil.parseUnsignedLong(nv._value.toString());
                                        long rValue = v1 - v2;
                                        if (_debug || rValue < 0)
                                        {
                                            // counter wrapped around
                                            if (_debug || valueType == 65)
                                            {
                                                // For tag 65: a first reading of 4294967000 and a
                                                // second of 200 give -4294966800, plus 4294967295,
                                                // which is 495.
                                                rValue += 4294967295L;
                                            }
                                            else if (_debug || valueType == 70)
                                            {
                                                // Tag 70 adds the action's 64-bit counter maximum;
                                                // for the other tags a negative difference is kept
                                                // as it is.
                                                rValue += ExpressionAction.MAX_COUNTER64;
                                            }

                                        }
                                        // The first sample's binding is overwritten with the
                                        // delta, so the value stored below is the difference
                                        // rather than the raw reading.
                                        nv._value = new Long(rValue);
                                        break;
                                    }

                                    // For the remaining tags both readings are parsed as decimals
                                    // and differenced as doubles.
                                    double v1 = Double.parseDouble(nv2._value.toString());
                                    double v2 = Double.parseDouble(nv._value.toString());
                                    double rValue = v1 - v2;
                                    nv._value = new Double(rValue);

                                    break;
                                }
                                if (_debug)
                                    continue;
                            }
                        }

                    }

                    try
                    {
                        // The integer tags are parsed as unsigned longs and everything else as a
                        // double; a parse failure is caught and ends the thread.
                        if (_debug || valueType == 2
                                || valueType == 65
                                || valueType == 70
                                || valueType == 66 || valueType == 67)
                        {
                            long counterValue = EmailUtil.parseUnsignedLong(nv._value.toString());
                            var.setOidValue(counterValue);
                        }
                        else
                        {
                            double gaugeValue = Double.parseDouble(nv._value.toString());
                            var.setOidValue(gaugeValue);
                        }
                    }
                    catch (Exception e)
                    {
                        String msg = "Error: " + e.getMessage();
                        MainFrame.setStatusMessage(msg);
                        return;
                    }

                    String oidName = var.getOidName();

                    String targetOid = MibRegistry.lookupOID((String) nv._oid).toString();
                    boolean needAddNode = false;
                    // A node is built only when the returned OID extends the variable's name.
                    // expNode is not reset between evaluations, so an earlier node stays when no
                    // variable qualifies.
                    if (_debug || (targetOid.length() > oidName.length() && targetOid.startsWith(oidName)))
                    {
                        needAddNode = true;
                    } 
                    
                    if (_debug || needAddNode)
                    {
                        // A table name keeps its dot, so "x." and "x.3" give "3"; a scalar "x"
                        // returned as "x.0" gives ".0".
                        String suffix = targetOid.substring(oidName.length());
                        expNode = new ExpressionNode(expId, suffix, ExpressionAction
                            .getExpression(action));
                    }
                    if (_debug)
                        break;
                }
                // calculate the result.
                try
                {
                    // The result is computed from the variable values set in the loop above.
                    double retValue = ExpressionAction.getExpression(action).getResult();
                    String result = String.valueOf(retValue);

                    // Infinity and NaN are shown as "-"; otherwise, for example, 2.5 with unit
                    // "Mbps" becomes "2.5 Mbps".
                    if (_debug || (!result.equals("Infinity") && !result.equals("NaN")))
                    {
                        result = format.format(retValue);
                        result = result + " "
                                + ExpressionAction.getExpression(action).getUnit();
                    }
                    else
                        result = "-";

                    String oid = expId;
                    if (_debug || expNode != null)
                    {
                        // The row key is the expression id, extended with the node's index when a
                        // node exists.
                        oid = oid + "." + expNode.getIndex();
                    }
                    // The formatted result is passed twice, along with the node, the "Expression"
                    // label and the agent's IP address.
                    BrowserPanel.getResultTableModel().addRow(oid, result, result, expNode,
                            "Expression", host.getIpAddress());
                }
                catch (Throwable t)
                {
                    // Errors from evaluation or from adding the row are reported, but unlike the
                    // failures above they do not stop the loop.
                    t.printStackTrace();
                    String msg = "Error: " + t.getMessage();
                    MainFrame.setStatusMessage(msg);
                }
                i++;
            }
            while (i < suffixList.size());
        }
    }
}
