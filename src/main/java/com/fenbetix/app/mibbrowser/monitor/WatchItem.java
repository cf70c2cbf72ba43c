package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.util.AgentProperties;

import java.io.Serializable;

/**
 * One watch: an OID read from an agent with GET or GET-NEXT at an interval, and a threshold the
 * value is compared with. Sent in Quartz job data and in server messages, so it is Serializable.
 */
public class WatchItem implements Serializable {

	/**
	 * This is a single switch shared by all instances. WatchFileStore reads it on every call, so
	 * setting it changes what is written, removed and read from then on.
	 */
	public static boolean flag = false;

	/**
	 * The default 0, and any value other than 1, means GET.
	 */
	public static final int OPERATION_GETNEXT = 1;

	/** No threshold: the watch is always normal. */
	public static final int CONDITION_NONE = 0;
	public static final int CONDITION_GREATER = 1;
	public static final int CONDITION_LESS = 2;
	public static final int CONDITION_EQUAL = 3;
	public static final int CONDITION_NOT_EQUAL = 4;

	/** Condition names, indexed by condition. */
	public static final String[] CONDITIONS = {"", ">", "<", "=", "!="};

	/** Default polling interval in seconds. */
	public static final int DEFAULT_INTERVAL = 10;

	private int _id;
	/**
	 * In seconds. WatchPanel polls all items at the first item's interval.
	 */
	private int _interval = DEFAULT_INTERVAL;
	private String _oid;
	private int _operation;
	/**
	 * An empty default threshold keeps a new item normal until a threshold is set.
	 */
	private String _threshold = "";
	private int _condition;
	private AgentProperties _agentProperties;

	public WatchItem() {
	}

	public int getID() {
		return _id;
	}

	public void setID(int id) {
		_id = id;
	}

	public int getInterval() {
		return _interval;
	}

	public void setInterval(int interval) {
		_interval = interval;
	}

	public String getOid() {
		return _oid;
	}

	public void setOid(String oid) {
		_oid = oid;
	}

	public int getOperation() {
		return _operation;
	}

	public void setOperation(int operation) {
		_operation = operation;
	}

	public String getThreshold() {
		return _threshold;
	}

	public void setThreshold(String threshold) {
		_threshold = threshold;
	}

	public int getCondition() {
		return _condition;
	}

	public void setCondition(int condition) {
		_condition = condition;
	}

	public AgentProperties getAgentProperties() {
		return _agentProperties;
	}

	public void setAgentProperties(AgentProperties agentProperties) {
		_agentProperties = agentProperties;
	}

	/**
	 * Tells whether a value read for this watch leaves the normal state: it meets the condition
	 * against the threshold. Numbers compare by value, other text by string (equal and not equal
	 * only). No value, no condition or an empty threshold is normal.
	 */
	public boolean isOutOfThreshold(String value) {
		if (value == null || _condition == CONDITION_NONE || _threshold == null
				|| _threshold.trim().length() == 0) {
			return false;
		}
		String threshold = _threshold.trim();
		int compared;
		try {
			// Numeric text compares by value, so "1e2" equals "100". A value of 150 against
			// threshold 100 gives compared > 0, which is an alarm under CONDITION_GREATER.
			compared = Double.compare(Double.parseDouble(value.trim()), Double.parseDouble(threshold));
		} catch (NumberFormatException e) {
			// Text has no order here, so greater and less are never met by non-numeric input.
			if (_condition == CONDITION_GREATER || _condition == CONDITION_LESS) {
				return false;
			}
			// Here 1 only means "different"; EQUAL and NOT_EQUAL look only at whether it is zero.
			compared = value.trim().equals(threshold) ? 0 : 1;
		}
		switch (_condition) {
			case CONDITION_GREATER:
				return compared > 0;
			case CONDITION_LESS:
				return compared < 0;
			case CONDITION_EQUAL:
				return compared == 0;
			case CONDITION_NOT_EQUAL:
				return compared != 0;
			default:
				return false;
		}
	}

	/**
	 * The threshold rule as text, e.g. "> 100"; empty without a condition.
	 */
	public String getThresholdText() {
		// A condition outside the array range gives "" rather than an index exception.
		if (_condition <= CONDITION_NONE || _condition >= CONDITIONS.length) {
			return "";
		}
		return CONDITIONS[_condition] + " " + _threshold;
	}

	public String toString() {
		return _oid + "@" + (_agentProperties == null ? "" : _agentProperties.getIpAddress());
	}
}
