package com.fenbetix.util;

import java.io.Serializable;

/**
 * Holds one object that a method hands back through a parameter.
 */
public class ResultHolder implements Serializable
{
	/**
	 * Null until setValue is called; each later call replaces the value.
	 */
	private Object _value;

	public void setValue(Object value)
	{
		_value = value;
	}

	public Object getValue()
	{
		return _value;
	}
}
