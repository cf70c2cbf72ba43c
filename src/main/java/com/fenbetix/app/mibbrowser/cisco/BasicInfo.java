/*
 * Serializable name and value holder with an optional Oid. It can be filled through either
 * constructor or the setters, and every field may stay null because nothing checks its input.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.snmp.Oid;

import java.io.Serializable;

/**
 * This class is used to store the basic info.
 *  
 */
public class BasicInfo implements Serializable {
	private String _name;
	private Oid _oid;
	private String _value;

	public BasicInfo() {

	}

	/**
	 * Leaves the Oid null, so callers of getOid must allow for that.
	 */
	public BasicInfo(String name, String value) {
		_name = name;
		_value = value;
	}

	public BasicInfo(String name, Oid oid, String value) {
		_name = name;
		_oid = oid;
		_value = value;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public void setOid(Oid oid) {
		_oid = oid;
	}

	public Oid getOid() {
		return _oid;
	}

	public void setValue(String value) {
		_value = value;
	}

	public String getValue() {
		return _value;
	}
}
