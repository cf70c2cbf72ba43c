package com.fenbetix.app.mibbrowser.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.junit.Test;

/**
 * KeyChange (RFC 3414 section 5) from "maplesyrup" to "newsyrup" on the engine of RFC 3414 A.3:
 * the value is random || (newKey XOR H(oldKey || random)), the keys as given in the RFC.
 */
public class KeyChangeEncoderTest {
	private static final byte[] ENGINE = hex("000000000000000000000002");

	private static byte[] hex(String s) {
		// The "ff" prefix keeps leading zero bytes that BigInteger would drop. The last
		// s.length()/2 bytes are the value: "0002" gives 00 02.
		byte[] b = new BigInteger("ff" + s, 16).toByteArray();
		return Arrays.copyOfRange(b, b.length - s.length() / 2, b.length);
	}

	/** Decodes value with oldKey and returns the new key it carries. */
	private static byte[] decode(String digest, byte[] oldKey, byte[] value) throws Exception {
		// The value is the random part, then the masked key, each key-length long: 32 bytes = 16 +
		// 16.
		int len = value.length / 2;
		MessageDigest md = MessageDigest.getInstance(digest);
		md.update(oldKey);
		md.update(value, 0, len);
		// XOR of the second half with H(oldKey || random) gives back the new key.
		byte[] mask = md.digest();
		byte[] key = new byte[len];
		for (int i = 0; i < len; i++)
			key[i] = (byte) (value[len + i] ^ mask[i]);
		return key;
	}

	@Test
	public void md5KeyChangeCarriesTheNewKey() throws Exception {
		byte[] value = KeyChangeEncoder.encodeKeyChange("HMAC-MD5", "maplesyrup", "newsyrup", ENGINE, 16);
		// A 16-byte key gives 16 random bytes plus 16 encoded bytes.
		assertEquals(32, value.length);
		assertArrayEquals(hex("87021d7bd9d101ba05ea6e3bf9d9bd4a"),
				decode("MD5", hex("526f5eed9fcce26f8964c2930787d82b"), value));
	}

	@Test
	public void shaKeyChangeForA16ByteKeyTruncatesBothKeys() throws Exception {
		byte[] value = KeyChangeEncoder.encodeKeyChange("HMAC-SHA-1", "maplesyrup", "newsyrup", ENGINE, 16);
		assertEquals(32, value.length);
		// The SHA-1 digest is 20 bytes, but with a 16-byte key only the first 16 mask bytes are
		// used and both keys are 16 bytes.
		assertArrayEquals(hex("78e2dcce79d59403b58c1bbaa5bff463"),
				decode("SHA-1", hex("6695febc9288e36282235fc7151f1284"), value));
	}

	@Test(expected = NoSuchAlgorithmException.class)
	public void unknownProtocolIsRefused() throws Exception {
		KeyChangeEncoder.encodeKeyChange("HMAC-XYZ", "maplesyrup", "newsyrup", ENGINE, 16);
	}
}
