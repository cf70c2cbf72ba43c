/*
 * Holds one polled OID as a variable name, the OID string, its latest numeric value and a poll
 * interval, with plain getters and setters; it can be serialized and cloned.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

class OidVariable implements Serializable,Cloneable {
	private String _var;
	private String _oid;
	private double _value;
	private int _interval;

	public OidVariable(){
	}
	
	public OidVariable(String var, String oid){
		_var = var;
		_oid = oid;
	}

	@Override
	public String toString(){
		// Prints as var:oid=value, so an entry with no value set yet shows 0.0 after the equals
		// sign.
		return _var + ":" + _oid + "=" + _value;
	}
	
	public void setInterval(int interval){
		_interval = interval;
	}
	
	public int getInterval(){
		return _interval;
	}

	public void setVarName(String var){
		_var = var;
	}

	public String getVarName(){
		return _var;
	}
	
	public void setOidName(String oid){
		this._oid = oid;
	}
	
	public String getOidName(){
		return _oid;
	}
	
	public void setOidValue(double value){
		_value = value;
	}
	
	public double getOidValue(){
		return _value;
	}
	
	@Override
	public Object clone(){
		OidVariable ov = new OidVariable();
		ov._var = _var;
		ov._value = _value;
		ov._oid = _oid;
		ov._interval = _interval;
		return ov;
	}

}
