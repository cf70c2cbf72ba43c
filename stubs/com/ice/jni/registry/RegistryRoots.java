/*
 * Stand-in for com.ice.jni.registry (a JNI library for the Windows registry that no package
 * registry serves); the stand-in keeps the keys in java.util.prefs. The root keys.
 */
package com.ice.jni.registry;

import java.util.prefs.Preferences;

public final class RegistryRoots {

	public static final RegistryKey HKEY_LOCAL_MACHINE =
			new RegistryKey(Preferences.systemRoot().node("HKEY_LOCAL_MACHINE"));

	private RegistryRoots() {
	}
}
