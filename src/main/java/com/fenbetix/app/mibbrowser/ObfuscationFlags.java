/*
 * Three compile-time boolean constants plus a mutable static debugMode switch, off by default.
 */
package com.fenbetix.app.mibbrowser;

public class ObfuscationFlags {

	public static final boolean IS_PROF = true;

	public static final boolean IS_STANDALONE = true;

	public static final boolean IS_ENTERPRISE = false;

	public static boolean debugMode = false;
}
