/*
 * Checks CommunityString's block cipher against a known AES answer with BC set to 4 (four 32-bit
 * columns, a 16-byte block). It also checks that decrypt restores a string from its
 * space-separated 0x hex form and returns text not in that form unchanged.
 */
package com.fenbetix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommunityStringTest {

	/**
	 * Turns a hex string into bytes, two digits per byte.
	 */
	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	@Test
	public void matchesTheAesKnownAnswerOn16ByteBlocks() {
		CommunityString c = new CommunityString("x");
		c.BC = 4;
		c.setKey(hex("000102030405060708090a0b0c0d0e0f"));
		byte[] out = new byte[16];
		c.encryptBlock(hex("00112233445566778899aabbccddeeff"), out);
		assertArrayEquals(hex("69c4e0d86a7b0430d8cdb78070b4c55a"), out);
	}

	@Test
	public void decryptsAStoredPassword() {
		CommunityString c = new CommunityString(CommunityString.COMMUNITY);
		byte[] enc = new byte[32];
		c.encryptBlock(c.getBytes("smtp-secret"), enc);
		// Prints the 32 encrypted bytes as 0x-prefixed hex separated by spaces, the form decrypt
		// parses.
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < enc.length; i++)
			text.append(i == 0 ? "" : " ").append(String.format("0x%02x", enc[i] & 0xFF));
		assertEquals("smtp-secret", new CommunityString(CommunityString.COMMUNITY).decrypt(text.toString()));
		assertEquals("plain", c.decrypt("plain"));
	}
}
