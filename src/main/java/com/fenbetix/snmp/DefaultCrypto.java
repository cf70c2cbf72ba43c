/*
 * Implements DES in CBC mode and HMAC in plain Java so that USM privacy and authentication work
 * without javax.crypto. The encrypt and decrypt entry points either take an IV directly or build
 * one from the key and an 8-byte salt. All of them then call cbc, which expands the key into 16
 * subkeys once per call and runs each 8-byte block through crypt and its round function f. Blocks
 * and keys are handled as big-endian longs, and every bit shuffle goes through permute with the
 * static tables; HMAC is built separately on MessageDigest.
 */
package com.fenbetix.snmp;

import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Crypto without javax.crypto, for runtimes that lack the JCE (see
 * SecurityInit.setToUseJCE): DES-CBC (FIPS 46-3) for USM privacy and HMAC
 * (RFC 2104) on MessageDigest for authentication.
 */
final class DefaultCrypto
{
	/**
	 * Each entry is a 1-based bit position counted from the most significant end of the input,
	 * which is how permute reads it; the output bits follow the table order.
	 */
	private static final int[] IP = { 58, 50, 42, 34, 26, 18, 10, 2, 60, 52, 44, 36, 28, 20, 12, 4,
		62, 54, 46, 38, 30, 22, 14, 6, 64, 56, 48, 40, 32, 24, 16, 8, 57, 49, 41, 33, 25, 17, 9, 1,
		59, 51, 43, 35, 27, 19, 11, 3, 61, 53, 45, 37, 29, 21, 13, 5, 63, 55, 47, 39, 31, 23, 15, 7 };

	private static final int[] FP = { 40, 8, 48, 16, 56, 24, 64, 32, 39, 7, 47, 15, 55, 23, 63, 31,
		38, 6, 46, 14, 54, 22, 62, 30, 37, 5, 45, 13, 53, 21, 61, 29, 36, 4, 44, 12, 52, 20, 60, 28,
		35, 3, 43, 11, 51, 19, 59, 27, 34, 2, 42, 10, 50, 18, 58, 26, 33, 1, 41, 9, 49, 17, 57, 25 };

	private static final int[] E = { 32, 1, 2, 3, 4, 5, 4, 5, 6, 7, 8, 9, 8, 9, 10, 11, 12, 13,
		12, 13, 14, 15, 16, 17, 16, 17, 18, 19, 20, 21, 20, 21, 22, 23, 24, 25,
		24, 25, 26, 27, 28, 29, 28, 29, 30, 31, 32, 1 };

	private static final int[] P = { 16, 7, 20, 21, 29, 12, 28, 17, 1, 15, 23, 26, 5, 18, 31, 10,
		2, 8, 24, 14, 32, 27, 3, 9, 19, 13, 30, 6, 22, 11, 4, 25 };

	private static final int[] PC1 = { 57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34, 26, 18,
		10, 2, 59, 51, 43, 35, 27, 19, 11, 3, 60, 52, 44, 36, 63, 55, 47, 39, 31, 23, 15,
		7, 62, 54, 46, 38, 30, 22, 14, 6, 61, 53, 45, 37, 29, 21, 13, 5, 28, 20, 12, 4 };

	private static final int[] PC2 = { 14, 17, 11, 24, 1, 5, 3, 28, 15, 6, 21, 10, 23, 19, 12, 4,
		26, 8, 16, 7, 27, 20, 13, 2, 41, 52, 31, 37, 47, 55, 30, 40, 51, 45, 33, 48,
		44, 49, 39, 56, 34, 53, 46, 42, 50, 36, 29, 32 };

	/**
	 * Left-rotation amount of both 28-bit key halves for each of the 16 rounds; the rotations
	 * accumulate from round to round.
	 */
	private static final int[] SHIFTS = { 1, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1 };

	/**
	 * Eight substitution boxes, each flattened to 64 entries and read in f as row * 16 + col.
	 */
	private static final int[][] S = {
		{ 14, 4, 13, 1, 2, 15, 11, 8, 3, 10, 6, 12, 5, 9, 0, 7, 0, 15, 7, 4, 14, 2, 13, 1, 10, 6, 12, 11, 9, 5, 3, 8,
		  4, 1, 14, 8, 13, 6, 2, 11, 15, 12, 9, 7, 3, 10, 5, 0, 15, 12, 8, 2, 4, 9, 1, 7, 5, 11, 3, 14, 10, 0, 6, 13 },
		{ 15, 1, 8, 14, 6, 11, 3, 4, 9, 7, 2, 13, 12, 0, 5, 10, 3, 13, 4, 7, 15, 2, 8, 14, 12, 0, 1, 10, 6, 9, 11, 5,
		  0, 14, 7, 11, 10, 4, 13, 1, 5, 8, 12, 6, 9, 3, 2, 15, 13, 8, 10, 1, 3, 15, 4, 2, 11, 6, 7, 12, 0, 5, 14, 9 },
		{ 10, 0, 9, 14, 6, 3, 15, 5, 1, 13, 12, 7, 11, 4, 2, 8, 13, 7, 0, 9, 3, 4, 6, 10, 2, 8, 5, 14, 12, 11, 15, 1,
		  13, 6, 4, 9, 8, 15, 3, 0, 11, 1, 2, 12, 5, 10, 14, 7, 1, 10, 13, 0, 6, 9, 8, 7, 4, 15, 14, 3, 11, 5, 2, 12 },
		{ 7, 13, 14, 3, 0, 6, 9, 10, 1, 2, 8, 5, 11, 12, 4, 15, 13, 8, 11, 5, 6, 15, 0, 3, 4, 7, 2, 12, 1, 10, 14, 9,
		  10, 6, 9, 0, 12, 11, 7, 13, 15, 1, 3, 14, 5, 2, 8, 4, 3, 15, 0, 6, 10, 1, 13, 8, 9, 4, 5, 11, 12, 7, 2, 14 },
		{ 2, 12, 4, 1, 7, 10, 11, 6, 8, 5, 3, 15, 13, 0, 14, 9, 14, 11, 2, 12, 4, 7, 13, 1, 5, 0, 15, 10, 3, 9, 8, 6,
		  4, 2, 1, 11, 10, 13, 7, 8, 15, 9, 12, 5, 6, 3, 0, 14, 11, 8, 12, 7, 1, 14, 2, 13, 6, 15, 0, 9, 10, 4, 5, 3 },
		{ 12, 1, 10, 15, 9, 2, 6, 8, 0, 13, 3, 4, 14, 7, 5, 11, 10, 15, 4, 2, 7, 12, 9, 5, 6, 1, 13, 14, 0, 11, 3, 8,
		  9, 14, 15, 5, 2, 8, 12, 3, 7, 0, 4, 10, 1, 13, 11, 6, 4, 3, 2, 12, 9, 5, 15, 10, 11, 14, 1, 7, 6, 0, 8, 13 },
		{ 4, 11, 2, 14, 15, 0, 8, 13, 3, 12, 9, 7, 5, 10, 6, 1, 13, 0, 11, 7, 4, 9, 1, 10, 14, 3, 5, 12, 2, 15, 8, 6,
		  1, 4, 11, 13, 12, 3, 7, 14, 10, 15, 6, 8, 0, 5, 9, 2, 6, 11, 13, 8, 1, 4, 10, 7, 9, 5, 0, 15, 14, 2, 3, 12 },
		{ 13, 2, 8, 4, 6, 15, 11, 1, 10, 9, 3, 14, 5, 0, 12, 7, 1, 15, 13, 8, 10, 3, 7, 4, 12, 5, 6, 11, 0, 14, 9, 2,
		  7, 11, 4, 1, 9, 12, 14, 2, 0, 6, 10, 13, 15, 3, 5, 8, 2, 1, 14, 7, 4, 10, 8, 13, 15, 12, 9, 0, 3, 5, 6, 11 } };

	/**
	 * Shared by all callers; encrypt locks it while drawing a salt.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	private DefaultCrypto()
	{
	}

	/**
	 * DES-CBC encryption of the cryptCount bytes of data from cryptBegin
	 * (zero padded to 8 bytes) with key and iv; start is the data length.
	 */
	static byte[] encrypt(byte[] data, int start, byte[] key, byte[] iv, int cryptBegin, int cryptCount)
		throws SnmpException
	{
		return cbc(true, data, cryptBegin, cryptCount, key, iv);
	}

	static byte[] decrypt(byte[] data, int start, byte[] key, byte[] iv, int cryptBegin, int cryptCount)
		throws SnmpSecurityException
	{
		// Only whole 8-byte blocks are decrypted: a count of 20 becomes 16, so trailing bytes are
		// dropped rather than padded.
		return cbc(false, data, cryptBegin, cryptCount - cryptCount % 8, key, iv);
	}

	/**
	 * USM DES privacy (RFC 3414 8.1.1.1) of the first count bytes of data;
	 * a fresh salt is written into privParams.
	 */
	static byte[] encrypt(byte[] data, int count, byte[] key, byte[] privParams) throws SnmpException
	{
		synchronized (RANDOM)
		{
			// The salt is written into the caller's privParams array so it can be sent with the
			// message; usmIv reads eight bytes of it.
			RANDOM.nextBytes(privParams);
		}
		return cbc(true, data, 0, count, key, usmIv(key, privParams));
	}

	static byte[] decrypt(byte[] data, int count, byte[] key, byte[] privParams) throws SnmpSecurityException
	{
		if (privParams == null || privParams.length != 8)
			throw new SnmpSecurityException("Invalid privacy parameters.");
		return cbc(false, data, 0, count - count % 8, key, usmIv(key, privParams));
	}

	/**
	 * HMAC (RFC 2104) of the first count bytes of data; returns the whole
	 * digest.
	 */
	static byte[] encryptWithAlgorithm(String authProtocol, byte[] data, int count, byte[] key) throws Exception
	{
		String alg = authProtocol.equals("HMAC-MD5") ? "MD5"
			: authProtocol.equals("HMAC-SHA-1") ? "SHA-1" : authProtocol;
		MessageDigest md = MessageDigest.getInstance(alg);
		// The key is padded to the digest's block size: 128 bytes for SHA-384 and SHA-512, and 64
		// for every other algorithm.
		int block = alg.equals("SHA-384") || alg.equals("SHA-512") ? 128 : 64;
		// A key longer than the block is hashed first, and a shorter one is zero filled by the
		// loop below.
		if (key.length > block)
			key = md.digest(key);
		byte[] ipad = new byte[block];
		byte[] opad = new byte[block];
		for (int i = 0; i < block; i++)
		{
			byte k = i < key.length ? key[i] : 0;
			ipad[i] = (byte) (k ^ 0x36);
			opad[i] = (byte) (k ^ 0x5c);
		}
		// The inner hash covers ipad then data[0..count), and the outer hash covers opad then the
		// inner digest; digest() resets md, so the same instance serves both passes.
		md.reset();
		md.update(ipad);
		md.update(data, 0, count);
		byte[] inner = md.digest();
		md.update(opad);
		return md.digest(inner);
	}

	private static byte[] usmIv(byte[] key, byte[] salt)
	{
		byte[] iv = new byte[8];
		// Bytes 8 to 15 of the key are XORed with the salt, so the key must hold at least 16
		// bytes.
		for (int i = 0; i < 8; i++)
			iv[i] = (byte) (key[8 + i] ^ salt[i]);
		return iv;
	}

	private static byte[] cbc(boolean encrypt, byte[] data, int off, int count, byte[] key, byte[] iv)
	{
		// Only the first 8 bytes of key form the DES key.
		long[] subkeys = subkeys(toLong(key, 0));
		// Rounds up to whole blocks: a count of 13 gives 16 bytes, the last 3 left zero, which is
		// the zero padding encrypt relies on.
		byte[] out = new byte[(count + 7) / 8 * 8];
		System.arraycopy(data, off, out, 0, count);
		long chain = toLong(iv, 0);
		for (int i = 0; i < out.length; i += 8)
		{
			long block = toLong(out, i);
			long result;
			// Encryption XORs the plaintext with the previous ciphertext (the IV first) before
			// DES. Decryption runs DES first and then XORs, so chain must keep the input block
			// rather than the result.
			if (encrypt)
			{
				result = crypt(block ^ chain, subkeys, true);
				chain = result;
			}
			else
			{
				result = crypt(block, subkeys, false) ^ chain;
				chain = block;
			}
			// Writes the result back big-endian, mirroring toLong.
			for (int j = 0; j < 8; j++)
				out[i + j] = (byte) (result >>> (56 - 8 * j));
		}
		return out;
	}

	private static long toLong(byte[] b, int off)
	{
		long v = 0;
		for (int i = 0; i < 8; i++)
			v = (v << 8) | (b[off + i] & 0xFF);
		return v;
	}

	private static long permute(long in, int inBits, int[] table)
	{
		long out = 0;
		// With inBits 64, entry 58 shifts right by 6 and so takes the 58th bit from the left.
		for (int i = 0; i < table.length; i++)
			out = (out << 1) | ((in >>> (inBits - table[i])) & 1);
		return out;
	}

	private static long[] subkeys(long key)
	{
		long k = permute(key, 64, PC1);
		// PC1 leaves 56 bits: c holds the upper 28 and d the lower 28.
		int c = (int) (k >>> 28) & 0xFFFFFFF;
		int d = (int) k & 0xFFFFFFF;
		long[] subkeys = new long[16];
		for (int i = 0; i < 16; i++)
		{
			c = ((c << SHIFTS[i]) | (c >>> (28 - SHIFTS[i]))) & 0xFFFFFFF;
			d = ((d << SHIFTS[i]) | (d >>> (28 - SHIFTS[i]))) & 0xFFFFFFF;
			// PC2 selects 48 of the 56 rotated bits as this round's subkey.
			subkeys[i] = permute(((long) c << 28) | d, 56, PC2);
		}
		return subkeys;
	}

	private static long crypt(long block, long[] subkeys, boolean encrypt)
	{
		long ip = permute(block, 64, IP);
		long l = ip >>> 32;
		long r = ip & 0xFFFFFFFFL;
		for (int i = 0; i < 16; i++)
		{
			// Decryption runs the same Feistel rounds with the subkeys in reverse order.
			long k = subkeys[encrypt ? i : 15 - i];
			long t = r;
			r = l ^ f(r, k);
			l = t;
		}
		// Putting r before l swaps the halves once more, undoing the last round's swap before the
		// final permutation.
		return permute((r << 32) | l, 64, FP);
	}

	private static long f(long r, long k)
	{
		// E widens the 32-bit half to 48 bits to match the subkey.
		long e = permute(r, 32, E) ^ k;
		long s = 0;
		for (int j = 0; j < 8; j++)
		{
			// Six-bit groups are taken from the left; the outer bits give the row and the middle
			// four give the column. For example, 0b100101 gives row 3 and column 2.
			int six = (int) (e >>> (42 - 6 * j)) & 0x3F;
			int row = ((six & 0x20) >>> 4) | (six & 1);
			int col = (six >>> 1) & 0xF;
			s = (s << 4) | S[j][row * 16 + col];
		}
		// The eight 4-bit outputs join into 32 bits, which P then permutes.
		return permute(s, 32, P);
	}
}
