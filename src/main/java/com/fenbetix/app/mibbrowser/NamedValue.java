/*
 * Holds an OID, its type and an optional value. toString returns the OID's text, so the object
 * displays by OID.
 */
package com.fenbetix.app.mibbrowser;

/**
 * Holds an OID with its type and value.
 */ 
public class NamedValue
{
	Object _oid;
	Object _type;
	Object _value;

	/**
	 * The copy constructor copies only the OID and type; the value stays null.
	 */
	public NamedValue(NamedValue namedvalue)
	{
		_oid = namedvalue._oid;
		_type = namedvalue._type;
	}

    public NamedValue(Object oid, Object type)
	{
        _oid = oid;
        _type = type;
	}

    public NamedValue(Object oid, Object type, Object value)
	{
        _oid = oid;
        _type = type;
        _value = value;
	}

	public Object getOID()
	{
		return _oid;
	}

	public Object getType()
	{
		return _type;
	}

	public Object getValue()
	{
		return _value;
	}

	public String toString()
	{
		// A null OID is shown as an empty string.
		return _oid != null ? _oid.toString() : "";
	}
}
