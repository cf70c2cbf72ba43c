package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * A change of a configuration element or property: the element, the
 * property (or the action, such as "Add User"), and the old and new values.
 */
class ConfigChangeEvent implements Serializable
{
	/**
	 * The fields are final, but the values are held by reference, so a mutable old or new value
	 * can still change later.
	 */
	final String _elementName;
	final String _propertyName;
	final Object _oldValue;
	final Object _newValue;

	/**
	 * Any argument may be null, and toString then prints "null" in its place.
	 */
	ConfigChangeEvent(String elementName, String propertyName, Object oldValue, Object newValue)
	{
		_elementName = elementName;
		_propertyName = propertyName;
		_oldValue = oldValue;
		_newValue = newValue;
	}

	public String toString()
	{
		return _elementName + ": " + _propertyName + " " + _oldValue + " -> " + _newValue;
	}
}
