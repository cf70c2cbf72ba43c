package com.fenbetix.util;

import java.text.ParseException;

/**
 * Error in a MIB module. The error offset is the line number, 0 when unknown.
 */
public class MibException extends ParseException {
	private String _mibModuleName;

	public MibException(String message) {
		// Offset 0 marks the line as unknown.
		super(message, 0);
	}

	public MibException(String message, int line) {
		super(message, line);
	}

	public String getMibModuleName() {
		return _mibModuleName;
	}

	public void setMibModuleName(String name) {
		_mibModuleName = name;
	}

	@Override
	public String getMessage() {
		if (_mibModuleName == null) {
			return super.getMessage();
		}
		return _mibModuleName + ": " + super.getMessage();
	}
}
