package com.fenbetix.util.license;

import java.util.Base64;

/**
 * Base64 text of a byte array, as KeyUtils writes keys and signatures.
 */
public class Base64Encoder {
	private byte[] _data;

	public Base64Encoder(byte[] data) {
		_data = data;
	}

	public String processString() {
		// Basic encoder: a single line without line breaks, padded with '='.
		return Base64.getEncoder().encodeToString(_data);
	}
}
