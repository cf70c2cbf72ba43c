package com.fenbetix.core.mib;

/**
 * A MIB file that cannot be loaded.
 */
public class MibLoadException extends Exception {
	/**
	 * Only a message is kept; no cause exception is attached.
	 */
	public MibLoadException(String message) {
		super(message);
	}
}
