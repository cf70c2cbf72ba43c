/*
 * Stand-in for com.ice.jni.registry (a JNI library for the Windows registry that no package
 * registry serves); the stand-in keeps the keys in java.util.prefs. A REG_DWORD value.
 */
package com.ice.jni.registry;

public class RegDWordValue extends RegistryValue {

	static final String TAG = "REG_DWORD";
	static final int REG_DWORD = 4;

	private final int data;

	/** @param type the registry type, REG_DWORD (4) */
	public RegDWordValue(RegistryKey key, String name, int type, int data) {
		super(key, name);
		this.data = data;
	}

	public int getData() {
		return data;
	}

	public byte[] getByteData() {
		return new byte[] { (byte) data, (byte) (data >> 8), (byte) (data >> 16), (byte) (data >> 24) };
	}

	String toStoredText() {
		return TAG + ":" + data;
	}
}
