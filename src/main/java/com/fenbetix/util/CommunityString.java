/*
 * Stores a community string as an octet string and converts text to and from a hex form using a
 * table-driven keyed block cipher. The block size BC, round count ROUNDS, round keys Ke and Kd,
 * and lookup tables are not declared here; they are read from the superclass. encrypt runs the
 * text's bytes through encryptBlock into a 32-byte buffer and hex-encodes the result. decrypt
 * first checks with isEncrypted that the input has the expected hex shape, then decodes it, runs
 * decryptBlock and strips trailing zero bytes.
 */
package com.fenbetix.util;

import java.io.Serializable;

import com.fenbetix.snmp.HexCodec;

public class CommunityString extends OctetString implements Serializable {
    public static final String COMMUNITY = "community";

    public CommunityString(String s) {
        super(s);
    }

    public CommunityString(byte[] b) {
        super(b);
    }

    /**
     * Convenience forms that work on whole arrays starting at offset 0.
     */
    void encryptBlock(byte[] plainText, byte[] cipherText) {
        encryptBlock(plainText, 0, cipherText, 0);
    }

    void decryptBlock(byte[] cipherText, byte[] plainText) {
        decryptBlock(cipherText, 0, plainText, 0);
    }

    void encryptBlock(byte[] plainText, int plainOffset, byte[] cipherText, int cipherOffset) {
        boolean guard = MibBrowserUtil.flowGuard;
        // Row of the shift table that matches the block size
        int shiftRow = guard ? (BC == 4 ? 1 : 2) : BC == 4 ? 0 : BC == 6 ? 1 : 2;
        // c1 to c3 are the rotation offsets for state rows 1 to 3, read from column 0 of the shift
        // entry; decryptBlock reads column 1 instead, which gives the reverse rotation.
        int c1 = shifts[shiftRow][1][0];
        int c2 = shifts[shiftRow][2][0];
        int c3 = shifts[shiftRow][3][0];
        int[] work = new int[BC];
        int[] t = new int[BC];
        int col = 0;
        while (col < BC) {
            // Packs four input bytes big-endian into one column word, then XORs in round key 0.
            // Masking with 255 stops negative bytes from sign-extending.
            t[col] = ((plainText[plainOffset] & 255) << 24) | ((plainText[plainOffset + 1] & 255) << 16) | ((plainText[plainOffset + 2] & 255) << 8) | (plainText[plainOffset + 3] & 255);
            t[col] = t[col] ^ Ke[0][col];
            col++;
            plainOffset += 4;
            if (guard) {
                break;
            }
        }
        int r = 1;
        while (true) {
            if (r >= ROUNDS) {
                break;
            }
            for (col = 0; col < BC; col++) {
                // Each output column combines four table lookups, taking one byte from each of
                // four columns picked by the shift offsets. For example, with BC 4 and c1 1,
                // column 3 takes its second byte from column (3+1)%4 = 0.
                work[col] = ((((T1[(t[col] >>> 24) & 255] ^ T2[(t[(col + c1) % BC] >>> 16) & 255]) ^ T3[(t[(col + c2) % BC] >>> 8) & 255]) ^ T4[t[(col + c3) % BC] & 255]) ^ Ke[r][col]);
            }
            // New values go into t only after all columns are computed, so later columns still
            // read the previous round's state.
            System.arraycopy(work, 0, t, 0, BC);
            r++;
            if (guard) {
                break;
            }
        }
        int outCol = 0;
        while (true) {
            if (outCol >= BC) {
                break;
            }
            // The final round uses only the substitution box S with no mixing tables, and XORs
            // byte by byte with key row ROUNDS. The byte cast keeps the low 8 bits, so tt >>> 16
            // contributes the key word's second-highest byte.
            int tt = Ke[ROUNDS][outCol];
            cipherText[cipherOffset] = (byte) (S[(t[outCol] >>> 24) & 255] ^ (tt >>> 24));
            cipherText[cipherOffset + 1] = (byte) (S[(t[(outCol + c1) % BC] >>> 16) & 255] ^ (tt >>> 16));
            cipherText[cipherOffset + 2] = (byte) (S[(t[(outCol + c2) % BC] >>> 8) & 255] ^ (tt >>> 8));
            cipherText[cipherOffset + 3] = (byte) (S[t[(outCol + c3) % BC] & 255] ^ tt);
            cipherOffset += 4;
            outCol++;
            if (guard) {
                break;
            }
        }
    }

    void decryptBlock(byte[] cipherText, int cipherOffset, byte[] plainText, int plainOffset) {
        boolean guard = MibBrowserUtil.flowGuard;
        // Row of the shift table that matches the block size
        int shiftRow = guard ? (BC == 4 ? 1 : 2) : BC == 4 ? 0 : BC == 6 ? 1 : 2;
        int c1 = shifts[shiftRow][1][1];
        int c2 = shifts[shiftRow][2][1];
        int c3 = shifts[shiftRow][3][1];
        int[] work = new int[BC];
        int[] t = new int[BC];
        int col = 0;
        while (col < BC) {
            t[col] = ((cipherText[cipherOffset] & 255) << 24) | ((cipherText[cipherOffset + 1] & 255) << 16) | ((cipherText[cipherOffset + 2] & 255) << 8) | (cipherText[cipherOffset + 3] & 255);
            t[col] = t[col] ^ Kd[0][col];
            col++;
            cipherOffset += 4;
            if (guard) {
                break;
            }
        }
        int r = 1;
        while (true) {
            if (r >= ROUNDS) {
                break;
            }
            for (col = 0; col < BC; col++) {
                // Inverse rounds use tables T5 to T8 and keys Kd, in the same shape as encryption.
                work[col] = ((((T5[(t[col] >>> 24) & 255] ^ T6[(t[(col + c1) % BC] >>> 16) & 255]) ^ T7[(t[(col + c2) % BC] >>> 8) & 255]) ^ T8[t[(col + c3) % BC] & 255]) ^ Kd[r][col]);
            }
            System.arraycopy(work, 0, t, 0, BC);
            r++;
            if (guard) {
                break;
            }
        }
        int outCol = 0;
        while (true) {
            if (outCol >= BC) {
                break;
            }
            int tt = Kd[ROUNDS][outCol];
            // Si reverses S, so these writes restore the plaintext bytes.
            plainText[plainOffset] = (byte) (Si[(t[outCol] >>> 24) & 255] ^ (tt >>> 24));
            plainText[plainOffset + 1] = (byte) (Si[(t[(outCol + c1) % BC] >>> 16) & 255] ^ (tt >>> 16));
            plainText[plainOffset + 2] = (byte) (Si[(t[(outCol + c2) % BC] >>> 8) & 255] ^ (tt >>> 8));
            plainText[plainOffset + 3] = (byte) (Si[t[(outCol + c3) % BC] & 255] ^ tt);
            plainOffset += 4;
            outCol++;
            if (guard) {
                break;
            }
        }
    }

    public static byte[] getHexString(String str) {
        int realLength;
        boolean guard = MibBrowserUtil.flowGuard;
        boolean hasPrefix = str.startsWith("0x") | str.startsWith("0X");
        // Without a hex prefix the raw bytes of the string are used
        if (!hasPrefix) {
            return str.getBytes();
        }
        // For "0x0aff", realLength is 4 and the result holds two bytes, 10 and -1 (0xff as a
        // signed byte). "0x" alone gives an empty array. Non-hex digits make parseInt throw
        // NumberFormatException.
        realLength = str.length() - 2;
        if (realLength % 2 != 0) {
            throw new IllegalArgumentException("Illegal hex string");
        }
        byte[] data = new byte[(realLength / 2)];
        int j = 0;
        int i = 0;
        while (i < realLength) {
            data[j] = (byte) Integer.parseInt(str.substring(i + 2, i + 4), 16);
            i += 2;
            j++;
            if (guard) {
                break;
            }
        }
        return data;
    }

    /**
     * Returns true only for text the parser splits at spaces into exactly 32 tokens, each four
     * characters long and starting with "0x". The two characters after the prefix are not checked.
     */
    public static boolean isEncrypted(String text) {
        boolean guard = MibBrowserUtil.flowGuard;
        String[] str = DelimitedTextParser.parse(text, ' ', true);
        boolean encrypted = false;
        if (str.length != 32) {
            return false;
        }
        int i = 0;
        while (true) {
            if (i >= str.length) {
                encrypted = true;
                break;
            } else if (str[i].length() != 4) {
                break;
            } else {
                if (!str[i].startsWith("0x")) {
                    break;
                }
                i++;
                if (guard) {
                    break;
                }
            }
        }
        return encrypted;
    }

    public String encrypt(String str) {
        if (str == null) {
            return null;
        }
        // encryptBlock writes 4*BC bytes, so this buffer fits block sizes of up to 8 columns.
        byte[] cipherText = new byte[32];
        encryptBlock(getBytes(str), cipherText);
        return new HexCodec(cipherText).toString();
    }

    public String decrypt(String str) {
        boolean guard = MibBrowserUtil.flowGuard;
        if (str == null) {
            return null;
        }
        // Input without the hex shape is treated as plain text and returned unchanged.
        if (!guard) {
            if (!isEncrypted(str)) {
                return str;
            }
        }
        byte[] plainText = new byte[32];
        decryptBlock(HexCodec.getBytes(str), plainText);
        // Zero bytes padding the end of the block are dropped before the bytes become text.
        return removeTrailingNull(plainText);
    }

    /**
     * Scans back to the last non-zero byte and keeps everything before it. For {65,66,0,0}, j
     * moves from 3 to 1, stops at 66, becomes 2, and the result is "AB". An all-zero array gives
     * "". Bytes are cast straight to char, with no charset decoding.
     */
    private String removeTrailingNull(byte[] content) {
        StringBuffer s = new StringBuffer(512);
        int j = content.length - 1;
        while (true) {
            if (j < 0) {
                j = 0;
                break;
            } else if (content[j] != 0) {
                j++;
                break;
            } else {
                j--;
                if (MibBrowserUtil.flowGuard) {
                    break;
                }
            }
        }
        int i = 0;
        while (true) {
            if (i >= j) {
                break;
            }
            s.append((char) content[i]);
            i++;
            if (MibBrowserUtil.flowGuard) {
                break;
            }
        }
        return s.toString();
    }
}
