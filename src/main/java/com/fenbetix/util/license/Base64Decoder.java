package com.fenbetix.util.license;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * Decodes Base64 text, skipping line breaks and other characters outside the Base64 alphabet.
 */
public class Base64Decoder {
	/**
	 * Stored without a copy, so changing the array before processString() changes the result.
	 */
	private byte[] _data;

	public Base64Decoder(byte[] data) {
		_data = data;
	}

	/**
	 * The decoded bytes as an ISO-8859-1 string, one char per byte.
	 */
	public String processString() throws UnsupportedEncodingException {
		return new String(Base64.getMimeDecoder().decode(_data), KeyUtils.ISO);
	}
}
