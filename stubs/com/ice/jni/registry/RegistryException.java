/*
 * Stand-in for com.ice.jni.registry (a JNI library for the Windows registry that no package
 * registry serves); the stand-in keeps the keys in java.util.prefs. A failed registry access.
 */
package com.ice.jni.registry;

public class RegistryException extends Exception {

	public RegistryException(String message, Throwable cause) {
		super(message, cause);
	}
}
