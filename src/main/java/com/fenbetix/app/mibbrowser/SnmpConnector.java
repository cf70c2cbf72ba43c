/*
 * Polls SNMP agents for a set of OIDs or expressions and collects the results into name and value
 * lists. connect creates one session per target and maps the session to that target. request then
 * queries every session, trying GET first and otherwise walking the subtree or doing GETNEXT. It
 * keeps the action that produced data in _snmpAction for later polls. Expression targets have
 * their variables filled from the response and evaluated, with interval variables turned into
 * differences from the previous poll, kept per expression. initConnector must run before the
 * getters, and stopAction closes every session.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.SnmpException;
import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.NameValuePair;
import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.SnmpError;
import com.fenbetix.snmp.SnmpPdu;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.SnmpStatusException;
import com.fenbetix.snmp.SnmpVariable;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SnmpConnector {
    /**
     * Agent properties saved by connect and read back as AgentProperties by request and
     * getAgentProperties.
     */
    private Object _agentProp;
    /**
     * Names collected by the latest request; request recreates this list at its start.
     */
    private List _nameList;
    /**
     * Values collected by the latest request: Long from subtree walks, Double otherwise.
     */
    private List _valueList;
    /**
     * Set by stopAction; once set, a failing request no longer raises the timeout flag.
     */
    private boolean _isClosed = false;
    private boolean _isSuccessful = false;
    /**
     * Set when request ends in an SnmpException on an open connector, and cleared after each
     * session answers.
     */
    private boolean _isTimeout = false;
    /**
     * When true, a failed GET throws instead of falling through to a subtree walk.
     */
    private boolean _isScalarNode = false;
    /**
     * Shared instance; null until getNewSysInstance is first called.
     */
    private static SnmpConnector _sysInstance = null;
    /**
     * Maps each session to the target it polls, either an OID-like object or a NamedValue. Being a
     * HashMap, its iteration order is unspecified.
     */
    private Map _sessionMap;
    /**
     * -1 means undecided. request fixes this to the action that produced data and reuses it on
     * later calls.
     */
    private short _snmpAction;
    public static final short ACTION_GET = 0;
    public static final short ACTION_GET_NEXT = 1;
    public static final short ACTION_GET_SUBTREE = 2;
    /**
     * Clones of the variables from the last sample of the expression being processed.
     */
    private List<OidVariable> _previousValues;
    /**
     * Last sample for each expression, so several expressions keep separate baselines for interval
     * differences.
     */
    private Map<Expression, List<OidVariable>> _previousValuesMap = new HashMap();

    public static SnmpConnector getSysInstance() {
        return _sysInstance;
    }

    /**
     * Each call replaces the shared instance; callers that still hold the old one keep using it.
     */
    public static SnmpConnector getNewSysInstance(boolean isScalarNode) {
        _sysInstance = new SnmpConnector(isScalarNode);
        return _sysInstance;
    }

    SnmpConnector(boolean _isScalarNode) {
        this._sessionMap = new HashMap();
        this._snmpAction = -1;
        this._isScalarNode = _isScalarNode;
    }

    public SnmpConnector() {
        this._sessionMap = new HashMap();
        this._snmpAction = -1;
    }

    public SnmpConnector(short snmpAction) {
        this._sessionMap = new HashMap();
        this._snmpAction = -1;
        this._snmpAction = snmpAction;
    }

    /**
     * Resets the success flag, sets up sessions and runs a first poll. It returns false when
     * connect fails; otherwise it returns the request result or propagates its exception.
     */
    public boolean initConnector(AgentProperties properties, List oids) throws Exception {
        boolean debug = ObfuscationFlags.debugMode;
        this._isSuccessful = false;
        boolean connected = this.connect(properties, oids);
        if (!debug) {
            if (!connected) {
                return false;
            }

            this._isSuccessful = this.request();
            connected = this._isSuccessful;
        }

        return connected;
    }

    /**
     * Throws RuntimeException when the properties or their address are null or empty, then creates
     * one session per target in list order. Existing map entries are not cleared, so repeated
     * calls add sessions. An empty list gives no sessions, and request then returns true with
     * empty lists.
     */
    private boolean connect(AgentProperties properties, List oids) throws Exception {
        boolean debug = ObfuscationFlags.debugMode;
        if (!debug) {
            if (properties == null) {
                throw new RuntimeException("Address of agent cannot be empty.");
            }
        }

        String ipAddress = properties.getIpAddress();
        if (!debug) {
            if (ipAddress == null) {
                throw new RuntimeException("Address of agent cannot be empty.");
            }

            ipAddress = properties.getIpAddress();
        }

        int count = ipAddress.length();
        if (!debug) {
            if (count == 0) {
                throw new RuntimeException("Address of agent cannot be empty.");
            }

            this._agentProp = properties;
            count = oids.size();
        }

        for (int i = 0; i < count; ++i) {
            // Each target gets its own session, built from the main configuration and these
            // properties.
            SnmpSession2 session = MibUtils.createSnmpSession(MainFrame.getConfig(), properties);
            Object oid = oids.get(i);
            this._sessionMap.put(session, oid);
            if (debug) {
                break;
            }
        }

        return true;
    }

    // value types 128-130 are the SNMPv2 exception values (noSuchObject, noSuchInstance, endOfMibView)
    private boolean isErrorPdu(SnmpPdu pdu) {
        boolean debug = ObfuscationFlags.debugMode;
        // Only the first varbind's value type is inspected.
        int type = pdu.getVarBind(0).getValue().getType();
        if (!debug) {
            if (type != 129 && type != 128 && type != 130) {
                return false;
            }

            // Setting type to 1 makes the bit test below return true for any of the three
            // exception types.
            type = 1;
        }

        return (type & 1) != 0;
    }

    /**
     * Polls every session once and refills both lists. It returns true when every session
     * answered. On an SnmpException it records a timeout, unless the connector was stopped, and
     * rethrows.
     */
    public boolean request() throws Exception {
        boolean debug = ObfuscationFlags.debugMode;
        this._nameList = new ArrayList();
        this._valueList = new ArrayList();

        try {
            Iterator iterator = this._sessionMap.keySet().iterator();

            while (iterator.hasNext()) {
                SnmpSession2 session = (SnmpSession2) iterator.next();
                Object target = this._sessionMap.get(session);
                Expression expression = null;
                String[] oids;
                // Only a NamedValue whose type is an ExpressionNode yields expression OIDs; any
                // other target is used as a single OID through toString.
                boolean isNamedValue = target instanceof NamedValue;
                if (debug) {
                    return isNamedValue;
                }

                if (isNamedValue) {
                    NamedValue namedValue = (NamedValue) target;
                    if (namedValue._type instanceof ExpressionNode) {
                        ExpressionNode node = (ExpressionNode) namedValue._type;
                        node.getName();
                        expression = node._expression;
                        // A node without an expression ends the whole poll with false, leaving
                        // whatever the lists already hold.
                        if (expression == null) {
                            return false;
                        }

                        oids = new String[expression.getVarList().size()];
                        for (int i = 0; i < oids.length; ++i) {
                            String oidName = expression.getVar(i).getOidName();
                            // an OID ending with a dot gets the node's index appended
                            if (oidName.endsWith(".")) {
                                // For example, oid 1.3.6. with index 2 becomes 1.3.6.2.
                                oidName = oidName + node.getIndex();
                            }

                            oids[i] = oidName;
                        }
                    } else {
                        oids = new String[1];
                        oids[0] = target.toString();
                    }
                } else {
                    oids = new String[1];
                    oids[0] = target.toString();
                }

                // try a plain GET first; if it yields nothing usable, fall back to a subtree walk
                if (this._snmpAction <= 0) {
                    SnmpPdu pdu = session.snmpGetRequest(oids);
                    int errorStatus = pdu.getErrorStatus();
                    // Success needs a zero error status and a first varbind that is not an
                    // exception value. The result is then stored, and GET is fixed for later
                    // polls.
                    if (errorStatus == 0 && !this.isErrorPdu(pdu)) {
                        this.processPdu(pdu, expression);
                        this._snmpAction = ACTION_GET;
                    } else if (this._isScalarNode) {
                        if (errorStatus > 0) {
                            throw new SnmpStatusException(pdu.getErrorStatus());
                        }

                        if (this.isErrorPdu(pdu)) {
                            throw new SnmpStatusException(2);
                        }
                    }
                }

                // After a failed GET on a non-scalar node _snmpAction is still -1, so the first
                // OID's subtree is walked and walking becomes the mode from then on. A connector
                // built with ACTION_GET_NEXT or ACTION_GET_SUBTREE skips GET entirely. Walks and
                // GETNEXT use only oids[0].
                if (this._snmpAction < 0 || this._snmpAction == ACTION_GET_SUBTREE) {
                    this.requestSubTree(session, oids[0]);
                    this._snmpAction = ACTION_GET_SUBTREE;
                } else if (this._snmpAction == ACTION_GET_NEXT) {
                    this.requestNext(session, oids[0]);
                }

                // Reached only when this session answered without throwing.
                this._isTimeout = false;
                BrowserPanel.setEngineAndUsmUser(session, (AgentProperties) this._agentProp);
                if (debug) {
                    break;
                }
            }

            return true;
        } catch (SnmpException e) {
            // Failures after stopAction leave the timeout flag untouched.
            if (!debug) {
                if (!this._isClosed) {
                    this._isTimeout = true;
                }
            } else {
                this._isTimeout = true;
            }

            throw e;
        }
    }

    /**
     * Walks every OID under oidText and throws on a nonzero status. It adds each translated name
     * and value, and a value that does not parse as a long raises NumberFormatException.
     */
    private void requestSubTree(SnmpSession2 session, String oidText) throws Exception {
        boolean debug = ObfuscationFlags.debugMode;
        Oid oid = new Oid(oidText);
        SnmpError error = new SnmpError();
        VarBind[] varBinds = session.snmpGetSubtree(oid, error);
        int count = error.getErrorStatus();
        if (!debug) {
            if (count != 0) {
                throw new SnmpStatusException(error.getErrorStatus());
            }

            count = varBinds.length;
        }

        for (int i = 0; i < count; ++i) {
            NameValuePair pair = this.processVarBind(varBinds[i]);
            String name = pair.getName();
            String value = pair.getValue();
            this._nameList.add(name);
            this._valueList.add(Long.valueOf(value));
            if (debug) {
                break;
            }
        }

    }

    /**
     * Fetches the OID following oidText and records it as a plain result without an expression.
     */
    private void requestNext(SnmpSession2 session, String oidText) throws Exception {
        Oid oid = new Oid(oidText);
        SnmpPdu pdu = session.snmpGetNextRequest(oid);
        if (!ObfuscationFlags.debugMode) {
            if (pdu.getErrorStatus() != 0) {
                throw new SnmpStatusException(pdu.getErrorStatus());
            }

            this.processPdu(pdu, (Expression) null);
        }

    }

    /**
     * With an expression, copies matching varbind values into its variables, applies interval
     * differences and records the evaluated result. Without one, it records the first varbind as a
     * name and a Double.
     */
    private void processPdu(SnmpPdu pdu, Expression expression) throws Exception {
        if (expression != null) {
            int varBindCount = pdu.getVarBindCount();
            List varList = expression.getVarList();
            boolean hasInterval = false;
            Iterator iterator = varList.iterator();

            while (iterator.hasNext()) {
                OidVariable variable = (OidVariable) iterator.next();
                if (variable.getInterval() > 0) {
                    hasInterval = true;
                }

                String oidName = variable.getOidName();
                for (int i = 0; i < varBindCount; ++i) {
                    VarBind varBind = pdu.getVarBind(i);
                    String name = varBind.getName().toString();
                    if (name.startsWith(oidName)) {
                        variable.setOidValue(Double.parseDouble(varBind.getValue().toString()));
                    }
                }
            }

            // interval variables are reported as the difference to the previous sample
            if (hasInterval) {
                this._previousValues = this._previousValuesMap.get(expression);
                // First sample for this expression: store clones as the baseline and record only
                // the name, with no value. Evaluation is skipped because there is no earlier
                // sample to take a difference from.
                if (this._previousValues == null) {
                    this._previousValues = new ArrayList();
                    for (Object item : varList) {
                        OidVariable variable = (OidVariable) item;
                        System.out.println("Add var to prev: " + variable);
                        this._previousValues.add((OidVariable) variable.clone());
                    }

                    this._previousValuesMap.put(expression, this._previousValues);
                    this._nameList.add(expression.getExpressionName());
                    System.out.println("return b/c no prev value");
                    return;
                }

                // Raw values are cloned before subtracting, so the next baseline holds readings,
                // not differences. For example, previous 100 and current 160 give 60 now, and the
                // baseline becomes 160.
                List<OidVariable> currentValues = new ArrayList();
                for (Object item : varList) {
                    OidVariable variable = (OidVariable) item;
                    currentValues.add((OidVariable) variable.clone());

                    for (OidVariable previous : this._previousValues) {
                        // Only variables that carry an interval in the baseline are differenced;
                        // the others keep their raw value.
                        if (previous.getInterval() > 0 && variable.getOidName().equals(previous.getOidName())) {
                            double result = variable.getOidValue() - previous.getOidValue();
                            System.out.println("var: " + variable.getOidName() + "; value:" + variable.getOidValue()
                                    + "; prev value: " + previous.getOidValue() + "; result: " + result);
                            variable.setOidValue(result);
                            break;
                        }
                    }
                }

                this._previousValues = currentValues;
                this._previousValuesMap.put(expression, currentValues);
            }

            // Evaluation errors are logged and nothing is added for this expression.
            try {
                double result = expression.getResult();
                this._nameList.add(expression.getExpressionName());
                this._valueList.add(Double.valueOf(result));
            } catch (Throwable e) {
                Logger2.error(e);
            }

            return;
        }

        VarBind varBind = pdu.getFirstVarBind();
        NameValuePair pair = this.processVarBind(varBind);
        String name = pair.getName();
        String value = pair.getValue();
        this._nameList.add(name);
        this._valueList.add(Double.valueOf(value));
    }

    public boolean isSuccessful() {
        return this._isSuccessful;
    }

    public boolean isTimeout() {
        return this._isTimeout;
    }

    /**
     * The name is the MIB translation of the OID, or the numeric OID when none is known. A null
     * value becomes empty text before value translation.
     */
    private NameValuePair processVarBind(VarBind varBind) {
        String oid = varBind.getName().toString();
        String name = MibRegistry.translateOID(oid, false);
        if (name == null) {
            name = oid;
        }

        SnmpVariable variable = varBind.getValue();
        String valueText;
        if (variable == null) {
            valueText = "";
        } else {
            valueText = variable.toString();
        }

        String value = MibRegistry.translateValue(oid, valueText);
        return new NameValuePair(name, value);
    }

    /**
     * Closes every session and empties the map, so a later request polls nothing. _isClosed is set
     * only when at least one session existed.
     */
    public void stopAction() {
        boolean debug = ObfuscationFlags.debugMode;
        Set sessions = this._sessionMap.keySet();
        Iterator iterator = sessions.iterator();

        while (iterator.hasNext()) {
            SnmpSession2 session = (SnmpSession2) iterator.next();
            if (debug) {
                return;
            }

            if (session != null) {
                session.close();
            }

            this._isClosed = true;
        }

        this._sessionMap.clear();
    }

    /**
     * Returns the first collected name without its last dot-separated part, e.g. name.3 becomes
     * name. It is empty when nothing has been collected.
     */
    public String getConnectName() {
        String name = "";
        if (this._nameList == null) {
            return name;
        }

        if (this._nameList.size() <= 0) {
            return name;
        }

        name = this._nameList.get(0).toString();
        if (name.lastIndexOf(".") > -1) {
            name = name.substring(0, name.lastIndexOf("."));
        }

        return name;
    }

    /**
     * _nameList is null until request runs, so this needs a prior poll.
     */
    public int getMibInstanceCount() {
        return this._nameList.size();
    }

    /**
     * Holds Long or Double values, depending on how they were fetched.
     */
    public List getIntValues() {
        return this._valueList;
    }

    public List getNames() {
        return this._nameList;
    }

    public boolean isStopped() {
        return this._isClosed;
    }

    public AgentProperties getAgentProperties() {
        return (AgentProperties) this._agentProp;
    }

    /**
     * Returns the session targets in map iteration order.
     */
    public List getOIDs() {
        boolean debug = ObfuscationFlags.debugMode;
        List oids = new ArrayList();

        for (Object oid : this._sessionMap.values()) {
            if (debug) {
                return oids;
            }

            oids.add(oid);
        }

        return oids;
    }
}
