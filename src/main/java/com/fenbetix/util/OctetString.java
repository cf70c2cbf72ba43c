package com.fenbetix.util;

/**
 * Rijndael (the AES algorithm with a 32-byte block, FIPS-197 / Daemen-Rijmen) key schedule and
 * lookup tables. The subclasses do the block rounds: CommunityString encrypts and decrypts,
 * app.mibbrowser.RijndaelCipher decrypts. A key string is folded into a 32-byte key.
 */
public class OctetString extends AbstractKeyedCipher
{
	/** Block size in bytes. */
	public static final int BLOCK_SIZE = 32;

	/** Key size in bytes. */
	public static final int KEY_SIZE = 32;

	/**
	 * ShiftRows offsets by block size (rows: BC 4, 6, 8), by row, for encryption [0] and
	 * decryption [1].
	 */
	protected static final int[][][] shifts = {
		{ {0, 0}, {1, 3}, {2, 2}, {3, 1} },
		{ {0, 0}, {1, 5}, {2, 4}, {3, 3} },
		{ {0, 0}, {1, 7}, {3, 5}, {4, 4} } };

	/** S-box and inverse S-box. */
	protected static final byte[] S = new byte[256], Si = new byte[256];

	/** Round tables: T1-T4 SubBytes+MixColumns, T5-T8 InvSubBytes+InvMixColumns. */
	protected static final int[] T1 = new int[256], T2 = new int[256], T3 = new int[256], T4 = new int[256],
		T5 = new int[256], T6 = new int[256], T7 = new int[256], T8 = new int[256];

	/** InvMixColumns alone, for the decryption round keys. */
	private static final int[] U1 = new int[256], U2 = new int[256], U3 = new int[256], U4 = new int[256];

	private static final int[] alog = new int[256], log = new int[256];

	/**
	 * Runs once when the class loads, so every table is ready before the first key is set.
	 */
	static
	{
		// powers of the generator 3 in GF(2^8) modulo x^8+x^4+x^3+x+1 (0x11B)
		alog[0] = 1;
		for (int i = 1; i < 256; i++)
		{
			// Multiplies by 3 as x*2 xor x, reducing a carry into bit 8 with 0x11B; e.g. 0x80
			// gives 0x180, reduced to 0x9B.
			int j = (alog[i - 1] << 1) ^ alog[i - 1];
			if ((j & 0x100) != 0)
				j ^= 0x11B;
			alog[i] = j;
		}
		// alog repeats with period 255 (alog[255] is 1 again), so log is filled for 1..254; log[1]
		// keeps its default 0, which is right.
		for (int i = 1; i < 255; i++)
			log[alog[i]] = i;

		for (int i = 0; i < 256; i++)
		{
			// multiplicative inverse, then the affine transform
			int b = (i == 0) ? 0 : alog[255 - log[i]];
			// E.g. S[0] is 0x63, since b is 0 there.
			int s = b ^ rotl(b, 1) ^ rotl(b, 2) ^ rotl(b, 3) ^ rotl(b, 4) ^ 0x63;
			S[i] = (byte) s;
			Si[s] = (byte) i;
		}

		for (int i = 0; i < 256; i++)
		{
			// & 0xFF undoes the sign extension of the byte.
			int s = S[i] & 0xFF;
			T1[i] = word(mul(2, s), s, s, mul(3, s));
			T2[i] = word(mul(3, s), mul(2, s), s, s);
			T3[i] = word(s, mul(3, s), mul(2, s), s);
			T4[i] = word(s, s, mul(3, s), mul(2, s));
			s = Si[i] & 0xFF;
			T5[i] = word(mul(14, s), mul(9, s), mul(13, s), mul(11, s));
			T6[i] = word(mul(11, s), mul(14, s), mul(9, s), mul(13, s));
			T7[i] = word(mul(13, s), mul(11, s), mul(14, s), mul(9, s));
			T8[i] = word(mul(9, s), mul(13, s), mul(11, s), mul(14, s));
			// The U tables take i directly, with no S-box step.
			U1[i] = word(mul(14, i), mul(9, i), mul(13, i), mul(11, i));
			U2[i] = word(mul(11, i), mul(14, i), mul(9, i), mul(13, i));
			U3[i] = word(mul(13, i), mul(11, i), mul(14, i), mul(9, i));
			U4[i] = word(mul(9, i), mul(13, i), mul(11, i), mul(14, i));
		}
	}

	/** Block length in 32-bit words. */
	protected int BC = BLOCK_SIZE / 4;

	/** Number of rounds. */
	protected int ROUNDS;

	/** Round keys for encryption, [round][word]. */
	protected int[][] Ke;

	/** Round keys for decryption (equivalent inverse cipher), [round][word]. */
	protected int[][] Kd;

	/**
	 * @param key folded into a 32-byte key
	 */
	public OctetString(String key)
	{
		super(KEY_SIZE);
		setKey(key);
	}

	/**
	 * @param key a key of 16, 24 or 32 bytes
	 */
	public OctetString(byte[] key)
	{
		super(KEY_SIZE);
		setKey(key);
	}

	/**
	 * Expands the key into the round keys Ke and Kd.
	 */
	public void setKey(byte[] key)
	{
		int nk = key.length / 4;
		// Rounds are max(Nk, Nb) + 6; with the 8-word block this is 14 for every key size.
		ROUNDS = Math.max(nk, BC) + 6;
		// Words of round-key material: (14 + 1) * 8 = 120 with the 8-word block.
		int total = (ROUNDS + 1) * BC;
		int[] w = new int[total];
		// Bytes beyond a multiple of 4 are ignored; a key under 4 bytes gives nk 0, and the modulo
		// below throws ArithmeticException.
		for (int i = 0; i < nk; i++)
			w[i] = word(key[4 * i] & 0xFF, key[4 * i + 1] & 0xFF, key[4 * i + 2] & 0xFF, key[4 * i + 3] & 0xFF);
		int rcon = 1;
		for (int i = nk; i < total; i++)
		{
			int t = w[i - 1];
			// Every nk-th word is rotated left one byte, substituted, and gets the round constant
			// in its top byte.
			if (i % nk == 0)
			{
				t = subWord((t << 8) | (t >>> 24)) ^ (rcon << 24);
				// Round constants are powers of 2 in GF(2^8): 1, 2, 4, ..., 0x80, then 0x1B.
				rcon = mul(2, rcon);
			}
			else if (nk > 6 && i % nk == 4)
				t = subWord(t);
			w[i] = w[i - nk] ^ t;
		}

		Ke = new int[ROUNDS + 1][BC];
		Kd = new int[ROUNDS + 1][BC];
		for (int r = 0; r <= ROUNDS; r++)
		{
			for (int j = 0; j < BC; j++)
			{
				int k = w[r * BC + j];
				Ke[r][j] = k;
				// the inner decryption rounds take InvMixColumns of the round key
				Kd[ROUNDS - r][j] = (r == 0 || r == ROUNDS) ? k
					: U1[k >>> 24] ^ U2[(k >>> 16) & 0xFF] ^ U3[(k >>> 8) & 0xFF] ^ U4[k & 0xFF];
			}
		}
	}

	/**
	 * The bytes of a text in one block: cut to the block size or padded with zero bytes.
	 */
	protected byte[] getBytes(String str)
	{
		byte[] block = new byte[BC * 4];
		// String.getBytes uses the platform default charset; e.g. "abc" fills 3 bytes and leaves
		// 29 zero bytes.
		byte[] b = str.getBytes();
		System.arraycopy(b, 0, block, 0, Math.min(b.length, block.length));
		return block;
	}

	private static int subWord(int t)
	{
		return word(S[t >>> 24] & 0xFF, S[(t >>> 16) & 0xFF] & 0xFF, S[(t >>> 8) & 0xFF] & 0xFF, S[t & 0xFF] & 0xFF);
	}

	private static int word(int b0, int b1, int b2, int b3)
	{
		return (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
	}

	private static int rotl(int b, int n)
	{
		// Rotates within 8 bits; n must be 1..7.
		return ((b << n) | (b >>> (8 - n))) & 0xFF;
	}

	/** Product in GF(2^8). */
	private static int mul(int a, int b)
	{
		// log[0] has no meaning, hence the zero test; e.g. mul(2, 0x80) is 0x1B.
		return (a != 0 && b != 0) ? alog[(log[a] + log[b]) % 255] : 0;
	}
}
