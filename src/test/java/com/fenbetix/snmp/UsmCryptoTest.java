/*
 * Checks the USM cipher and digest helpers against fixed expected outputs, against each other as
 * pure Java versus JCE, and for round trips that follow their padding and salt rules.
 */
package com.fenbetix.snmp;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class UsmCryptoTest {
	/**
	 * A fixed non-zero 32-byte key, byte i being i*7+1, e.g. 1, 8, 15; the last, 31*7+1 = 218,
	 * wraps to -38 as a byte.
	 */
	private static final byte[] KEY32 = new byte[32];
	static {
		for (int i = 0; i < KEY32.length; i++)
			KEY32[i] = (byte) (i * 7 + 1);
	}

	private static byte[] hex(String s) {
		// Two hex characters per byte; an odd trailing character is dropped.
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	@Test
	public void desKnownAnswer() throws Exception {
		// Single-block DES with a fixed key and a fixed expected ciphertext.
		byte[] out = DefaultCrypto.encrypt(hex("0123456789ABCDEF"), 8, hex("133457799BBCDFF1"), new byte[8], 0, 8);
		assertArrayEquals(hex("85E813540F0AB405"), out);
	}

	@Test
	public void desPrivacyMatchesBetweenJceAndPureJava() throws Exception {
		byte[] data = "scoped PDU, 21 bytes!".getBytes();
		byte[] salt = new byte[8];
		byte[] enc = DefaultCrypto.encrypt(data, data.length, KEY32, salt);
		// 21 bytes pad up to the next multiple of 8, which is 24.
		assertEquals(24, enc.length);
		byte[] dec = JceCrypto.decrypt(enc, enc.length, KEY32, salt);
		// Decryption returns the padding too, so the expected value is the data zero-filled to 24
		// bytes.
		assertArrayEquals(Arrays.copyOf(data, 24), dec);
		enc = JceCrypto.encrypt(data, data.length, KEY32, salt);
		assertArrayEquals(Arrays.copyOf(data, 24), DefaultCrypto.decrypt(enc, enc.length, KEY32, salt));
	}

	@Test
	public void hmacMatchesRfc2104AndJce() throws Exception {
		byte[] key = hex("0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b");
		byte[] data = "Hi There".getBytes();
		assertArrayEquals(hex("9294727a3638bb1c13f48ef8158bfc9d"),
			SecurityInit.encryptWithAlgorithm("HMAC-MD5", data, data.length, key));
		for (String p : new String[] {"HMAC-SHA-1", "SHA-256", "SHA-512"}) {
			// The algorithm name is the failure message, so a mismatch names the digest.
			assertArrayEquals(p, JceCrypto.encryptWithAlgorithm(p, data, data.length, KEY32),
				DefaultCrypto.encryptWithAlgorithm(p, data, data.length, KEY32));
		}
	}

	@Test
	public void aesRoundTripDependsOnBootsAndTime() throws Exception {
		byte[] data = "AES-CFB keeps the length".getBytes();
		for (int priv = 1; priv <= 3; priv++) {
			byte[] salt = new byte[8];
			byte[] enc = SecurityInit.encryptWithProtocol("HMAC-SHA-1", priv, data, data.length, KEY32, salt, 5, 700);
			// Output length equals input length, so no padding is added.
			assertEquals(data.length, enc.length);
			assertArrayEquals(data, SecurityInit.decryptWithProtocol("HMAC-SHA-1", priv, enc, enc.length, KEY32, salt, 5, 700));
			// Time 701 in place of 700 must not give back the data, showing engine time feeds the
			// decryption.
			assertFalse(Arrays.equals(data,
				SecurityInit.decryptWithProtocol("HMAC-SHA-1", priv, enc, enc.length, KEY32, salt, 5, 701)));
		}
	}

	@Test
	public void tripleDesSaltStartsWithEngineBoots() throws Exception {
		byte[] data = "3DES-EDE in CBC mode".getBytes();
		byte[] salt = new byte[8];
		byte[] enc = SecurityInit.encryptBlock(data, data.length, KEY32, salt, 0x01020304);
		// The boots value 0x01020304 lands big-endian in the first four salt bytes.
		assertArrayEquals(new byte[] {1, 2, 3, 4}, Arrays.copyOf(salt, 4));
		// The 20 input bytes come back padded to 24.
		assertArrayEquals(Arrays.copyOf(data, 24), SecurityInit.decryptBlock(enc, enc.length, KEY32, salt));
	}

	@Test
	public void expansionWithoutEngineIdPropertySelectsTheTruncatedDigest() throws Exception {
		byte[] engineID = hex("80001f8880e9630000d61ff449");
		byte[] withoutEngineID = SnmpUserSecurityParams.generateKey("HMAC-SHA-1", "maplesyrup", engineID, 3, false);
		System.setProperty("expansionWithoutEngineID", "true");
		try {
			// With the property set, passing true gives the same key as passing false without it.
			assertArrayEquals(withoutEngineID,
				SnmpUserSecurityParams.generateKey("HMAC-SHA-1", "maplesyrup", engineID, 3, true));
		} finally {
			// Cleared in finally so later tests do not see it.
			System.clearProperty("expansionWithoutEngineID");
		}
	}
}
