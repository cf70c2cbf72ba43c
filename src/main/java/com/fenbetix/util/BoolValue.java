package com.fenbetix.util;

import java.io.Serializable;

/**
 * A mutable boolean, used to hand a flag back from a method.
 */
public class BoolValue implements Serializable {
	private static final long serialVersionUID = 1L;
	/** Shared false value; not to be changed. */
	public static final BoolValue FALSE = new BoolValue(false);

	/**
	 * False when built with no argument.
	 */
	boolean _value = false;

	public BoolValue() {
	}

	public BoolValue(boolean value) {
		_value = value;
	}

	public void setValue(boolean value) {
		_value = value;
	}

	public boolean getValue() {
		return _value;
	}
}
