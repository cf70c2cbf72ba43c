package com.fenbetix.app.mibbrowser.rules;

import java.io.Serializable;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * When a rule applies: the snmpTrapOID of the trap and the addresses it may come from. An empty
 * condition accepts every trap. Like the trap filter, each value is an exact text or a regular
 * expression.
 */
public class RuleConditions implements Serializable {
	private static final long serialVersionUID = 1L;

	private String _trapOID;
	/**
	 * Elements are compared through String.valueOf, so the element type does not matter. The
	 * editor stores Strings.
	 */
	private Vector _sourceIPs;

	public String getTrapOID() {
		return _trapOID;
	}

	public void setTrapOID(String trapOID) {
		_trapOID = trapOID;
	}

	public Vector getSourceIPs() {
		return _sourceIPs;
	}

	public void setSourceIPs(Vector sourceIPs) {
		_sourceIPs = sourceIPs;
	}

	/**
	 * @param trapOID  the snmpTrapOID of the trap, null if unknown
	 * @param sourceIP the address the trap came from, null if unknown
	 * @return true if both conditions accept the trap
	 */
	public boolean isMet(String trapOID, String sourceIP) {
		if (_trapOID != null && _trapOID.trim().length() > 0) {
			// An OID condition never matches a trap whose OID is unknown.
			if (trapOID == null) return false;
			String oid = _trapOID.trim();
			if (!oid.startsWith(".")) oid = "." + oid;
			if (!trapOID.startsWith(".")) trapOID = "." + trapOID;
			if (!matches(oid, trapOID)) return false;
		}
		if (_sourceIPs != null && _sourceIPs.size() > 0) {
			if (sourceIP == null) return false;
			for (int i = 0; i < _sourceIPs.size(); i++) {
				// One matching address is enough.
				if (matches(String.valueOf(_sourceIPs.get(i)).trim(), sourceIP)) return true;
			}
			return false;
		}
		return true;
	}

	private static boolean matches(String condition, String value) {
		if (condition.equals(value)) return true;
		try {
			return Pattern.matches(condition, value);
		} catch (PatternSyntaxException e) {
			return false;
		}
	}
}
