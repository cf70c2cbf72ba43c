/*
 * Gives each thread its own DES/CBC/NoPadding Cipher, logging only the first creation through the
 * shared InitState._first flag; if creation fails, it logs the error and returns null.
 */
package com.fenbetix.snmp;

import javax.crypto.Cipher;

final class DesCipherThreadLocal extends ThreadLocal {
	/**
	 * Initialize Cipher instance.
	 */
	@Override
	protected synchronized Object initialValue() {
		try {
			Cipher cipj = Cipher.getInstance("DES/CBC/NoPadding");
			if (InitState._first) {
				InitState._first = false;
				com.fenbetix.util.Logger2
						.info("Cipher initialized");
			}
			return cipj;
		} catch (Exception e) {
			com.fenbetix.util.Logger2.error(e);
		}
		return null;
	}
}
