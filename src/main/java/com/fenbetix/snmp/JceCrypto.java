package com.fenbetix.snmp;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * USM privacy and authentication on javax.crypto: DES-CBC (RFC 3414),
 * 3DES-EDE-CBC (privacy protocol 4), AES-CFB 128/192/256 (RFC 3826,
 * privacy protocols 1 to 3) and the HMAC digests.
 * <p>
 * The privacy parameters (salt) are 8 bytes. For DES and 3DES the IV is the
 * last 8 bytes of the privacy key XOR the salt; for AES it is engine boots,
 * engine time and the salt.
 */
final class JceCrypto
{
	/**
	 * Each ThreadLocal keeps one instance per thread, so threads never share a Cipher or
	 * SecretKeyFactory, and reuse saves a getInstance call on every message.
	 */
	private static final ThreadLocal _desCipher = new DesCipherThreadLocal();

	private static final ThreadLocal _aesCipher = new AesCipherHolder();

	private static final ThreadLocal _cipher = new CipherHolder();

	private static final ThreadLocal _desKeyFactory = new DesSecretKeyFactory();

	private static final ThreadLocal _random = new RandomThreadLocal();

	private JceCrypto()
	{
	}

	/**
	 * Encrypts cryptCount bytes of data from cryptBegin with the cipher
	 * transformation type (for example "DES/CBC/PKCS5Padding"), whose
	 * algorithm part names the key. start and dataCount give the message in
	 * data that holds the range.
	 */
	static byte[] encrypt(String type, int dataCount, byte[] data, int start,
		byte[] key, byte[] iv, int cryptBegin, int cryptCount) throws SnmpException
	{
		// Any failure, such as a bad key length or bad padding, becomes an SnmpException that
		// keeps only the cause's text.
		try
		{
			return cipher(type, Cipher.ENCRYPT_MODE, key, iv).doFinal(data, cryptBegin, cryptCount);
		}
		catch (Exception e)
		{
			throw new SnmpException("Encryption failed: " + e);
		}
	}

	static byte[] decrypt(String type, int dataCount, byte[] data, int start,
		byte[] key, byte[] iv, int cryptBegin, int cryptCount) throws SnmpSecurityException
	{
		try
		{
			return cipher(type, Cipher.DECRYPT_MODE, key, iv).doFinal(data, cryptBegin, cryptCount);
		}
		catch (Exception e)
		{
			throw new SnmpSecurityException("Decryption failed: " + e);
		}
	}

	private static Cipher cipher(String type, int mode, byte[] key, byte[] iv) throws Exception
	{
		// Only the plain DES-CBC transformation reuses the per-thread cipher; any other type gets
		// a new instance on each call. init replaces the earlier key and IV, so the reused cipher
		// keeps nothing from a previous call.
		Cipher c = "DES/CBC/PKCS5Padding".equals(type) ? (Cipher) _cipher.get() : Cipher.getInstance(type);
		int slash = type.indexOf('/');
		// The key algorithm is the text before the first '/', e.g. "AES/CFB/NoPadding" gives
		// "AES".
		String alg = slash < 0 ? type : type.substring(0, slash);
		if (iv == null)
			c.init(mode, new SecretKeySpec(key, alg));
		else
			c.init(mode, new SecretKeySpec(key, alg), new IvParameterSpec(iv));
		return c;
	}

	/**
	 * DES-CBC encryption of the first count bytes of data (RFC 3414 8.1.1.1).
	 * The data is padded with zeros to a multiple of 8; a fresh salt is
	 * written into privParams.
	 */
	static byte[] encrypt(byte[] data, int count, byte[] key, byte[] privParams) throws SnmpException
	{
		// The salt has to be written before the IV is derived from it. privParams is overwritten
		// in place and is the value the receiver needs to decrypt.
		nextSalt(privParams, 0, privParams.length);
		try
		{
			Cipher c = (Cipher) _desCipher.get();
			c.init(Cipher.ENCRYPT_MODE, desKey(key), new IvParameterSpec(xorIv(key, 8, privParams)));
			// Zero padding to whole blocks, e.g. count 13 encrypts 16 bytes with 3 trailing zeros.
			return c.doFinal(pad(data, count, 8));
		}
		catch (Exception e)
		{
			throw new SnmpException("DES encryption failed: " + e);
		}
	}

	static byte[] decrypt(byte[] data, int count, byte[] key, byte[] privParams) throws SnmpSecurityException
	{
		checkSalt(privParams);
		try
		{
			Cipher c = (Cipher) _desCipher.get();
			c.init(Cipher.DECRYPT_MODE, desKey(key), new IvParameterSpec(xorIv(key, 8, privParams)));
			// Bytes past the last full block are dropped, e.g. count 21 decrypts 16. The result
			// keeps any zero padding.
			return c.doFinal(data, 0, count - count % 8);
		}
		catch (Exception e)
		{
			throw new SnmpSecurityException("DES decryption failed: " + e);
		}
	}

	private static SecretKey desKey(byte[] key) throws Exception
	{
		SecretKeyFactory f = (SecretKeyFactory) _desKeyFactory.get();
		// DESKeySpec uses the first 8 key bytes and throws InvalidKeyException on fewer. xorIv
		// also reads bytes 8 to 15, so the key needs at least 16 bytes.
		return f.generateSecret(new DESKeySpec(key));
	}

	/**
	 * 3DES-EDE-CBC encryption (privacy protocol 4): key bytes 0-23 are the
	 * 3DES key, bytes 24-31 the pre-IV. The salt is engineBoots followed by
	 * a random 32-bit number.
	 */
	static byte[] encryptBlock(byte[] data, int count, byte[] key, byte[] privParams, int engineBoots)
		throws SnmpException
	{
		// privParams needs at least 8 bytes: boots in bytes 0 to 3 and random bytes in 4 to 7.
		putInt(privParams, 0, engineBoots);
		nextSalt(privParams, 4, 4);
		try
		{
			// NoPadding, because pad() already fills the data to the 8-byte block.
			Cipher c = Cipher.getInstance("DESede/CBC/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 24, "DESede"),
				new IvParameterSpec(xorIv(key, 24, privParams)));
			return c.doFinal(pad(data, count, 8));
		}
		catch (Exception e)
		{
			throw new SnmpException("3DES encryption failed: " + e);
		}
	}

	static byte[] decryptBlock(byte[] data, int count, byte[] key, byte[] privParams) throws SnmpSecurityException
	{
		checkSalt(privParams);
		// NoPadding needs whole blocks, so a partial block is refused here and never reaches the
		// cipher.
		if (count % 8 != 0)
			throw new SnmpSecurityException("Invalid encrypted data.");
		try
		{
			Cipher c = Cipher.getInstance("DESede/CBC/NoPadding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 24, "DESede"),
				new IvParameterSpec(xorIv(key, 24, privParams)));
			return c.doFinal(data, 0, count);
		}
		catch (Exception e)
		{
			throw new SnmpSecurityException("3DES decryption failed: " + e);
		}
	}

	/**
	 * AES-CFB128 encryption (RFC 3826); privProtocol 1, 2 or 3 takes the first
	 * 16, 24 or 32 bytes of the key. A fresh salt is written into privParams.
	 */
	static byte[] encryptWithProtocol(String authProtocol, int privProtocol, byte[] data, int count,
		byte[] key, byte[] privParams, int engineBoots, int engineTime) throws SnmpException
	{
		nextSalt(privParams, 0, privParams.length);
		try
		{
			return aes(Cipher.ENCRYPT_MODE, privProtocol, data, count, key, privParams, engineBoots, engineTime);
		}
		catch (Exception e)
		{
			throw new SnmpException("AES encryption failed: " + e);
		}
	}

	static byte[] decryptWithProtocol(String authProtocol, int privProtocol, byte[] data, int count,
		byte[] key, byte[] privParams, int engineBoots, int engineTime) throws SnmpSecurityException
	{
		checkSalt(privParams);
		try
		{
			return aes(Cipher.DECRYPT_MODE, privProtocol, data, count, key, privParams, engineBoots, engineTime);
		}
		catch (Exception e)
		{
			throw new SnmpSecurityException("AES decryption failed: " + e);
		}
	}

	private static byte[] aes(int mode, int privProtocol, byte[] data, int count, byte[] key,
		byte[] privParams, int engineBoots, int engineTime) throws Exception
	{
		// Any privProtocol other than 2 or 3 uses a 16-byte key.
		int keyLen = privProtocol == 3 ? 32 : privProtocol == 2 ? 24 : 16;
		if (key == null || key.length < keyLen)
			throw new IllegalArgumentException("Privacy key too short for AES-" + keyLen * 8);
		byte[] iv = new byte[16];
		// IV layout: boots in bytes 0 to 3 and time in 4 to 7, both big-endian, then the salt in 8
		// to 15. For example, boots 1 and time 300 give 00 00 00 01 00 00 01 2C.
		putInt(iv, 0, engineBoots);
		putInt(iv, 4, engineTime);
		System.arraycopy(privParams, 0, iv, 8, 8);
		Cipher c = (Cipher) _aesCipher.get();
		c.init(mode, new SecretKeySpec(key, 0, keyLen, "AES"), new IvParameterSpec(iv));
		return c.doFinal(data, 0, count);
	}

	/**
	 * HMAC of the first count bytes of data; authProtocol is "HMAC-MD5",
	 * "HMAC-SHA-1", "SHA-224", "SHA-256", "SHA-384" or "SHA-512". Returns the
	 * whole digest; the caller keeps the leading bytes it needs.
	 */
	static byte[] encryptWithAlgorithm(String authProtocol, byte[] data, int count, byte[] key) throws Exception
	{
		String alg = macName(authProtocol);
		Mac mac = Mac.getInstance(alg);
		// The same algorithm name serves as the key type and the Mac algorithm.
		mac.init(new SecretKeySpec(key, alg));
		mac.update(data, 0, count);
		return mac.doFinal();
	}

	static String macName(String authProtocol)
	{
		if ("HMAC-MD5".equals(authProtocol))
			return "HmacMD5";
		if ("HMAC-SHA-1".equals(authProtocol))
			return "HmacSHA1";
		// The suffix passes through unchanged, so "SHA-256" gives "HmacSHA256". An unsupported
		// suffix fails later in Mac.getInstance.
		if (authProtocol != null && authProtocol.startsWith("SHA-"))
			return "HmacSHA" + authProtocol.substring(4);
		throw new IllegalArgumentException("Unknown authentication protocol: " + authProtocol);
	}

	private static void checkSalt(byte[] privParams) throws SnmpSecurityException
	{
		// A salt of any length other than 8 is refused before decryption.
		if (privParams == null || privParams.length != 8)
			throw new SnmpSecurityException("Invalid privacy parameters.");
	}

	private static void nextSalt(byte[] buf, int off, int len)
	{
		// Random bytes go into a scratch array, so only buf[off, off+len) changes.
		byte[] r = new byte[len];
		((SecureRandom) _random.get()).nextBytes(r);
		System.arraycopy(r, 0, buf, off, len);
	}

	private static byte[] xorIv(byte[] key, int preIvOffset, byte[] salt)
	{
		byte[] iv = new byte[8];
		// Reads key[preIvOffset] through key[preIvOffset+7] and salt[0..7], so both must be long
		// enough.
		for (int i = 0; i < 8; i++)
			iv[i] = (byte) (key[preIvOffset + i] ^ salt[i]);
		return iv;
	}

	private static byte[] pad(byte[] data, int count, int block)
	{
		// Rounds count up to a multiple of block, e.g. 16 stays 16 and 0 gives an empty array.
		byte[] out = new byte[(count + block - 1) / block * block];
		System.arraycopy(data, 0, out, 0, count);
		return out;
	}

	private static void putInt(byte[] buf, int off, int v)
	{
		// Big-endian, e.g. 0x01020304 becomes 01 02 03 04. The unsigned shift keeps the bit
		// pattern of negative values.
		buf[off] = (byte) (v >>> 24);
		buf[off + 1] = (byte) (v >>> 16);
		buf[off + 2] = (byte) (v >>> 8);
		buf[off + 3] = (byte) v;
	}
}
