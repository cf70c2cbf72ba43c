package com.fenbetix.snmp;

/**
 * One-time state of the privacy ciphers: _first is cleared by the first
 * cipher created, so "Cipher initialized" is logged once.
 */
public final class InitState
{
	static boolean _first = true;

	private InitState()
	{
	}

	/**
	 * Loads the crypto classes and creates this thread's DES cipher ahead of
	 * the first encrypted request.
	 */
	public static void initCipher()
	{
		// Security setup runs first, and then only the calling thread's cipher is created, since
		// it comes from a thread-local.
		SecurityInit.initialize();
		new DesCipherThreadLocal().get();
	}
}
