/*
 * Decrypts one block of BC 32-bit words with the inherited round keys and tables, reading 4*BC
 * bytes from one array and writing 4*BC bytes into another.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.OctetString;

/**
 * Block decryption on top of OctetString, which supplies BC, ROUNDS, shifts, Kd and the T5-T8 and Si
 * tables.
 */
class RijndaelCipher extends OctetString {
  RijndaelCipher(String s) {
    super(s);
  }
  //Decryption related methods

  void decryptBlock(byte[] a, byte[] result) {
    decryptBlockAt(a, 0, result, 0);
  }

  // aAt, resultAt >= 0
  void decryptBlockAt(byte[] a, int aAt, byte[] result, int resultAt) {
    // A BC of 4 selects row 0 of shifts, 6 selects row 1 and any other value row 2.
    int variant = BC == 4 ? 0 : BC == 6 ? 1 : 2;
    int r, i;
    int[] temp = new int[BC];
    /* make local copy */
    int[] block = new int[BC];

    final int shift1 = shifts[variant][1][1];
    final int shift2 = shifts[variant][2][1];
    final int shift3 = shifts[variant][3][1];

    // Bytes are packed big-endian, so 0x01,0x02,0x03,0x04 becomes 0x01020304. The array a must
    // hold 4*BC bytes from aAt, which is 16 when BC is 4.
    for (i = 0; i < BC; i++) {
      block[i] = ((a[aAt++] & 0xFF) << 24) | ((a[aAt++] & 0xFF) << 16) |
          ((a[aAt++] & 0xFF) << 8) | (a[aAt++] & 0xFF);
      block[i] = block[i] ^ Kd[0][i];
    }

    for (r = 1; r < ROUNDS; r++) {
      for (i = 0; i < BC; i++) {
        temp[i] = T5[(block[i] >>> 24) & 0xFF] ^
            T6[(block[(i + shift1) % BC] >>> 16) & 0xFF] ^
            T7[(block[(i + shift2) % BC] >>> 8) & 0xFF] ^
            T8[block[(i + shift3) % BC] & 0xFF] ^ Kd[r][i];
      }
      // Each new word reads three other words of the old block, so a round writes into temp and
      // copies back only when it is complete.
      System.arraycopy(temp, 0, block, 0, BC);
    }

    /* last round is special */
    for (i = 0; i < BC; i++) {
      final int block_i = Kd[ROUNDS][i];
      result[resultAt++] = (byte) ( (Si[(block[i] >>> 24) & 0xFF] ^
                                     (block_i >>> 24)));
      result[resultAt++] = (byte) ( (Si[(block[(i + shift1) % BC] >>> 16) &
                                        0xFF] ^
                                     (block_i >>> 16)));
      result[resultAt++] = (byte) ( (Si[(block[(i + shift2) % BC] >>> 8) &
                                        0xFF] ^
                                     (block_i >>> 8)));
      result[resultAt++] = (byte) ( (Si[block[(i + shift3) % BC] & 0xFF] ^
                                     block_i));
    }
  }
  //========== end Decryption related methods
}
