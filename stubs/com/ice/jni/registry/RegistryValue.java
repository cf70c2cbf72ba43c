/*
 * Stand-in for com.ice.jni.registry (a JNI library for the Windows registry that no package
 * registry serves); the stand-in keeps the keys in java.util.prefs. A named, typed value of a key.
 */
package com.ice.jni.registry;

public abstract class RegistryValue {

	private final String name;

	protected RegistryValue(RegistryKey key, String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract byte[] getByteData();

	/** The value as stored: its type tag, a colon, its text. */
	abstract String toStoredText();

	static RegistryValue fromStoredText(RegistryKey key, String name, String stored) {
		if (stored.startsWith(RegDWordValue.TAG + ":"))
			return new RegDWordValue(key, name, RegDWordValue.REG_DWORD,
					Integer.parseInt(stored.substring(RegDWordValue.TAG.length() + 1)));
		return new RegStringValue(key, name, stored.substring(stored.indexOf(':') + 1));
	}
}
