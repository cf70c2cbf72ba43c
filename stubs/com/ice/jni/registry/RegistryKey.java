/*
 * Stand-in for com.ice.jni.registry (a JNI library for the Windows registry that no package
 * registry serves); the stand-in keeps the keys in java.util.prefs. A key is a preferences node;
 * its sub-key path uses '\' as in the registry. Access masks are accepted and not checked.
 */
package com.ice.jni.registry;

import java.util.Collections;
import java.util.Enumeration;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class RegistryKey {

	private final Preferences node;

	RegistryKey(Preferences node) {
		this.node = node;
	}

	private static String path(String subKeyName) {
		return subKeyName.replace('\\', '/');
	}

	/** Opens the sub key, creating it when missing. */
	public RegistryKey createSubKey(String subKeyName, String className, int access)
			throws RegistryException {
		RegistryKey key = new RegistryKey(node.node(path(subKeyName)));
		key.flushKey();
		return key;
	}

	/** Opens an existing sub key. */
	public RegistryKey openSubKey(String subKeyName, int access) throws RegistryException {
		try {
			if (!node.nodeExists(path(subKeyName)))
				throw new RegistryException("No such key: " + subKeyName, null);
		} catch (BackingStoreException e) {
			throw new RegistryException(e.getMessage(), e);
		}
		return new RegistryKey(node.node(path(subKeyName)));
	}

	/** The names of this key's values. */
	public Enumeration valueElements() throws RegistryException {
		try {
			return Collections.enumeration(java.util.Arrays.asList(node.keys()));
		} catch (BackingStoreException e) {
			throw new RegistryException(e.getMessage(), e);
		}
	}

	/** The value of that name, or null. */
	public RegistryValue getValue(String valueName) throws RegistryException {
		String stored = node.get(valueName, null);
		return stored == null ? null : RegistryValue.fromStoredText(this, valueName, stored);
	}

	public void setValue(RegistryValue value) throws RegistryException {
		node.put(value.getName(), value.toStoredText());
	}

	public void deleteValue(String valueName) throws RegistryException {
		node.remove(valueName);
	}

	/** Writes the key's changes through. */
	public void closeKey() throws RegistryException {
		flushKey();
	}

	void flushKey() throws RegistryException {
		try {
			node.flush();
		} catch (BackingStoreException e) {
			throw new RegistryException(e.getMessage(), e);
		} catch (SecurityException e) {
			throw new RegistryException(e.getMessage(), e);
		}
	}
}
