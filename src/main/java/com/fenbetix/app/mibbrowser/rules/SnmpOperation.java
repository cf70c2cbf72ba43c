/*
 * Serializable holder for one SNMP request: the agent's properties, SET or GET, and the target
 * OID, data type and value. Plain accessors store and return the fields unchecked, so the
 * operation may hold any int.
 */
package com.fenbetix.app.mibbrowser.rules;

import com.fenbetix.snmp.Oid;
import com.fenbetix.util.AgentProperties;

import java.io.Serializable;

/**
 * The SNMP request of a rule action: a SET or GET of one variable on an agent.
 */
public class SnmpOperation implements Serializable {
	/**
	 * Fixed stream version, so serialized instances stay readable after recompiling while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public static final int SET = 0;
	public static final int GET = 1;

	private AgentProperties _agentProperties;
	private int _operation = SET;
	private String _dataType;
	private Oid _oid;
	private String _value;

	public AgentProperties getAgentProperties() {
		return _agentProperties;
	}

	public void setAgentProperties(AgentProperties agentProperties) {
		_agentProperties = agentProperties;
	}

	/** SET (0) or GET (1). */
	public int getOperation() {
		return _operation;
	}

	public void setOperation(int operation) {
		_operation = operation;
	}

	public String getDataType() {
		return _dataType;
	}

	public void setDataType(String dataType) {
		_dataType = dataType;
	}

	public Oid getOid() {
		return _oid;
	}

	public void setOid(Oid oid) {
		_oid = oid;
	}

	public String getValue() {
		return _value;
	}

	public void setValue(String value) {
		_value = value;
	}
}
