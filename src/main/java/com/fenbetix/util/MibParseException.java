package com.fenbetix.util;

/**
 * A syntax type that cannot be resolved to a base SNMP type.
 */
public class MibParseException extends MibException {
	public MibParseException(String message) {
		// Raised while types are resolved, after the text is read, so no line is known.
		super(message);
	}
}
