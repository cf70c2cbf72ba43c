/*
 * Stand-in for com.ice.jni.registry (a JNI library for the Windows registry that no package
 * registry serves); the stand-in keeps the keys in java.util.prefs. A REG_SZ value.
 */
package com.ice.jni.registry;

public class RegStringValue extends RegistryValue {

	static final String TAG = "REG_SZ";

	private final String data;

	public RegStringValue(RegistryKey key, String name, String data) {
		super(key, name);
		this.data = data;
	}

	public String getData() {
		return data;
	}

	public byte[] getByteData() {
		return data.getBytes();
	}

	String toStoredText() {
		return TAG + ":" + data;
	}
}
