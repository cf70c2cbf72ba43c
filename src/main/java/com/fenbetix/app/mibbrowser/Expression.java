/*
 * Named arithmetic expression over SNMP variables: a list of OidVariable entries supplies the
 * values, and ExpressionEvaluator computes the result from them. The session-based getResult
 * builds the OIDs and fetches them in one SNMP GET. It stores each value, or its change since the
 * last poll, into the matching variable and then evaluates. Delta mode is on when any variable has
 * a positive interval; it keeps the last VarBind array per node key in _preValues, so the first
 * poll for a node only records values. Equality, ordering and hashing all rest on the name alone.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.VarBind;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Expression definition, has name , expression and description 3 attributes
 */
public class Expression implements Serializable, Comparable, Cloneable {
    /**
     * Name used by toString, compareTo, equals and hashCode; those methods throw
     * NullPointerException if it is null.
     */
    private String _name;
    private String _expression;
    private String _description = "";
    private String _unit = "";
    /**
     * Variables the expression reads. getVarList hands out this live list, so a caller that
     * changes it changes the expression.
     */
    private List<OidVariable> _varList = new ArrayList<OidVariable>();
    private int _favorite;
    /**
     * Built on first use by getResult and reused afterwards. Because it is transient, it is null
     * again after deserialization and is rebuilt on the next call.
     */
    private transient ExpressionEvaluator _calculator = null;

    public Expression() {
    }


    /**
     * Name and expression are trimmed, so null for either throws NullPointerException; the
     * description is kept as given.
     */
    public Expression(String name, String expression, String description) {
        this._name = name.trim();
        this._expression = expression.trim();
        this._description = description;
    }

    /**
     * Clones the expression and gives the copy its own list of cloned OidVariables, so values set
     * on the copy's variables do not reach the original. Other fields keep what the shallow clone
     * gives them. Prints the exception and returns null if cloning is refused.
     */
    public static Expression copy(Expression oldExp) {
        boolean debug = ObfuscationFlags.debugMode;
        try {
            Expression newExp = (Expression) oldExp.clone();
            // Without this the clone would share the original's list object.
            newExp._varList = new ArrayList<OidVariable>();

            for (int i = 0, len = oldExp._varList.size(); i < len; ++i) {
                OidVariable oidVar = oldExp._varList.get(i);
                if (debug) {
                    return newExp;
                }
                newExp._varList.add((OidVariable) oidVar.clone());
                if (debug) {
                    break;
                }
            }

            return newExp;
        } catch (CloneNotSupportedException e) {
            System.out.println(e);
            return null;
        }
    }

    public void setExpressionName(String name) {
        this._name = name;
    }

    public String getExpressionName() {
        return this._name;
    }

    public void setExpression(String expression) {
        this._expression = expression;
    }

    public String getExpression() {
        return this._expression;
    }

    public void setFavorite(int favorite) {
        this._favorite = favorite;
    }

    public int getFavorite() {
        return this._favorite;
    }

    public List<OidVariable> getVarList() {
        return this._varList;
    }

    public OidVariable getVar(int index) {
        return this._varList.get(index);
    }

    /**
     * Appends to the existing variables rather than replacing them.
     */
    public void addVarList(List varList) {
        this._varList.addAll(varList);
    }

    public void addVar(OidVariable oidVar) {
        this._varList.add(oidVar);
    }

    /**
     * Builds one row per variable for table display: variable name, OID name, and a Boolean that
     * is true when the interval is positive. Only that flag survives, so a round trip through
     * setVars turns any positive interval into 10.
     */
    public Vector getVars() {
        boolean debug = ObfuscationFlags.debugMode;
        Vector varsVec = new Vector();

        for (int i = 0; i < this._varList.size(); ++i) {
            OidVariable ovar = this._varList.get(i);
            Vector vec = new Vector();
            vec.add(ovar.getVarName());
            vec.add(ovar.getOidName());
            if (debug) {
                return vec;
            }
            int interval = ovar.getInterval();
            if (!debug) {
                interval = interval > 0 ? 1 : 0;
            }

            vec.add(Boolean.valueOf(interval != 0));
            varsVec.add(vec);
            if (debug) {
                break;
            }
        }

        return varsVec;
    }

    /**
     * Replaces all variables with rows in the getVars layout, trimming both names. A three-element
     * row sets the interval to 10 when its flag is true and to 0 when false; shorter rows leave
     * the interval as the OidVariable constructor set it.
     */
    public void setVars(Vector vars) {
        boolean debug = ObfuscationFlags.debugMode;
        this._varList.clear();

        for (int i = 0; i < vars.size(); ++i) {
            Vector vec = (Vector) vars.get(i);
            OidVariable ovar = new OidVariable(((String) vec.get(0)).trim(), ((String) vec.get(1)).trim());
            int size = vec.size();
            if (!debug) {
                if (size == 3) {
                    int interval = ((Boolean) vec.get(2)).booleanValue() ? 1 : 0;
                    if (!debug) {
                        interval = interval != 0 ? 10 : 0;
                    }

                    ovar.setInterval(interval);
                }

                this._varList.add(ovar);
            }

            if (debug) {
                break;
            }
        }

    }

    public String getDescription() {
        return this._description;
    }

    public void setDescription(String description) {
        this._description = description;
    }


    public void setUnit(String unit) {
        this._unit = unit;
    }

    /**
     * Never returns null: a null unit reads as the empty string.
     */
    public String getUnit() {
        Expression exp = this;
        if (!ObfuscationFlags.debugMode) {
            if (exp._unit == null) {
                return "";
            }

            exp = this;
        }

        return exp._unit;
    }

    /**
     * Evaluates with the variables' current values, creating the evaluator on the first call.
     */
    public double getResult() throws Throwable {
        ExpressionEvaluator cal = this._calculator;
        if (!ObfuscationFlags.debugMode) {
            if (this._calculator == null) {
                this._calculator = new ExpressionEvaluator(this);
            }

            cal = this._calculator;
        }

        return cal.getExpressionResult(this);
    }


    public String toString() {
        return this._name;
    }

    /**
     * Orders by name only; a non-Expression argument throws ClassCastException.
     */
    public final int compareTo(Object obj) {
        Expression exp = (Expression) obj;
        return this._name.compareTo(exp._name);
    }


    /**
     * Two expressions are equal when their names compare equal, which matches hashCode, also based
     * only on the name.
     */
    public boolean equals(Object obj) {
        int res = this.compareTo(obj);
        if (!ObfuscationFlags.debugMode) {
            res = res == 0 ? 1 : 0;
        }

        return (res & 1) != 0;
    }

    public int hashCode() {
        return this._name.hashCode();
    }

    /**
     * True as soon as any variable has a positive interval; false when none does, including for an
     * empty list.
     */
    public boolean isDelta() {
        boolean debug = ObfuscationFlags.debugMode;

        int interval;
        for (OidVariable oidVar : this._varList) {
            interval = oidVar.getInterval();
            if (!debug) {
                if (interval <= 0) {
                    continue;
                }
                interval = 1;
            }

            return (interval & 1) != 0;
        }

        interval = 0;
        return (interval & 1) != 0;
    }

    /**
     * Polls the agent and evaluates. suffix is appended to every OID name that ends in a dot, so
     * each call can pick an instance index. nodeScore keys the stored previous values, so several
     * nodes can share one expression. Returns Double.MAX_VALUE on the first delta poll for a key,
     * when no earlier sample exists.
     */
    public double getResult(SnmpSession2 session, String suffix, int nodeScore) throws Throwable {
        boolean debug = ObfuscationFlags.debugMode;
        int size = this._varList.size();
        String[] oids = new String[size];
        int suffixLen = suffix.length();
        {
            // With debugMode false the start index becomes 0, so every variable gets an OID.
            if (!debug) {
                suffixLen = 0;
            }

            int index = suffixLen;
            while (index < size) {
                OidVariable oidVar = this._varList.get(index);
                if (!debug) {
                    if (!oidVar.getOidName().endsWith(".")) {
                        oids[index] = oidVar.getOidName();
                    } else {
                        oids[index] = oidVar.getOidName() + suffix;
                    }
                }

                if (debug) {
                    oids[index] = oidVar.getOidName();
                }

                ++index;
                if (debug) {
                    break;
                }
            }
        }

        VarBind[] preVarBinds = null;
        VarBind[] vbs = session.snmpGetRequest(oids).getVarBinds();
        boolean isDelta = this.isDelta();
        // The first delta poll for a node only stores the fetched values; results start from the
        // second poll.
        if (isDelta) {
            VarBind[] storedVarBinds = (VarBind[]) this._preValues.get(nodeScore);
            if (!debug) {
                if (storedVarBinds == null) {
                    this._preValues.put(nodeScore, vbs);
                    return Double.MAX_VALUE;
                }
            }

            preVarBinds = storedVarBinds;
        }

        boolean storeValues = isDelta;
        for (int i = 0; i < vbs.length; ++i) {
            VarBind vb = vbs[i];
            String vbName = vb.getName().toString();
            if (debug) {
                storeValues = false;
                break;
            }

            for (int j = 0; j < size; ++j) {
                OidVariable oidVar = this._varList.get(j);
                // A returned binding goes to the first variable whose OID name is a prefix of it,
                // which is how a trailing-dot name plus suffix finds its variable again. A value
                // that does not parse as a number throws NumberFormatException out of this method.
                if (vbName.startsWith(oidVar.getOidName())) {
                    double resultd = Double.parseDouble(vb.getValue().toString());
                    if (preVarBinds != null) {
                        for (VarBind preVb : preVarBinds) {
                            if (preVb.getName().equals(vb.getName())) {
                                // In delta mode the previous value of the same OID is subtracted.
                                resultd -= Double.parseDouble(preVb.getValue().toString());
                                // counter wrapped around since the previous poll
                                if (resultd < 0.0) {
                                    // A negative difference on type 65 gets 4294967295 added. For
                                    // example, previous 4294967000 and current 200 give
                                    // -4294966800, and adding 4294967295 yields 495. Type 70 gets
                                    // MAX_COUNTER64 added, read as unsigned; other types stay
                                    // negative.
                                    int preType = preVb.getValue().getType();
                                    if (preType == 65) {
                                        resultd += 4.294967295E9;
                                    } else if (preType == 70) {
                                        resultd += Double.parseDouble(Long.toUnsignedString(ExpressionAction.MAX_COUNTER64));
                                    }
                                }
                                break;
                            }
                        }
                    }

                    oidVar.setOidValue(resultd);
                    break;
                }
            }
        }

        // Saving this poll makes it the baseline for the next delta on this node.
        if (storeValues) {
            this._preValues.put(nodeScore, vbs);
        }

        return this.getResult();
    }

    /**
     * Last fetched VarBind array per nodeScore, keyed by the boxed int and used only in delta
     * mode.
     */
    private Hashtable _preValues = new Hashtable();
}
