/*
 * Builds an SNMP key-change value from an old and a new password. Both passwords become keys
 * through SnmpUserSecurityParams.generateKey with the engine ID, and the protocol name picks the
 * digest and key length. The result is a random prefix followed by the new key XORed with a digest
 * of the old key and that prefix.
 */
package com.fenbetix.app.mibbrowser.session;

import com.fenbetix.snmp.SnmpUserSecurityParams;
import com.fenbetix.util.StringUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class KeyChangeEncoder {

    /**
     * Returns a new array with the first len bytes of key; key must hold at least len bytes or
     * arraycopy throws IndexOutOfBoundsException.
     */
    private static byte[] truncate(byte[] key, int len)
    {
        byte[] nkey = new byte[len];
        System.arraycopy(key,0,nkey,0,len);
        return nkey;
    }

    public static byte[] encodeKeyChange(String authProtocol,
        String oldPass, String newPass, byte[] engineId, int newAuthKeyLength) throws NoSuchAlgorithmException {

        // Generate key from the old password
        byte[] oldAuthKey = SnmpUserSecurityParams.generateKey(authProtocol,
            StringUtil.toBytes(oldPass), engineId);

        // Generate key from the new password
        byte[] newAuthKey = SnmpUserSecurityParams.generateKey(authProtocol,
            StringUtil.toBytes(newPass), engineId);

        String hashALgo = null;
        int algoKeyLen = 0;

        // Protocol names are matched exactly and case-sensitively; HMAC-MD5 always uses 16 bytes
        // whatever newAuthKeyLength is, and no truncation is done.
        if (authProtocol.equals("HMAC-MD5")) {
            hashALgo = "MD5";
            algoKeyLen = 16;
        } else if (authProtocol.equals("HMAC-SHA-1")) {
            hashALgo = "SHA-1";
            // Example: newAuthKeyLength 16 gives min(20, 16) = 16, so both keys are cut to 16
            // bytes; a value of 20 or more leaves them as generated.
            algoKeyLen = Math.min(20, newAuthKeyLength);
            if (algoKeyLen < 20) {
                oldAuthKey = truncate(oldAuthKey, algoKeyLen);
                newAuthKey = truncate(newAuthKey, algoKeyLen);
            }
        } else if (authProtocol.equals("SHA-256")) {
            hashALgo = "SHA-256";
            algoKeyLen = Math.min(32, newAuthKeyLength);
            if (algoKeyLen < 32) {
                oldAuthKey = truncate(oldAuthKey, algoKeyLen);
                newAuthKey = truncate(newAuthKey, algoKeyLen);
            }
        } else if (authProtocol.equals("SHA-224")) {
            hashALgo = "SHA-224";
            algoKeyLen = Math.min(28, newAuthKeyLength);
            if (algoKeyLen < 28) {
                oldAuthKey = truncate(oldAuthKey, algoKeyLen);
                newAuthKey = truncate(newAuthKey, algoKeyLen);
            }
        } else if (authProtocol.equals("SHA-384")) {
            hashALgo = "SHA-384";
            algoKeyLen = Math.min(48, newAuthKeyLength);
            if (algoKeyLen < 48) {
                oldAuthKey = truncate(oldAuthKey, algoKeyLen);
                newAuthKey = truncate(newAuthKey, algoKeyLen);
            }
        } else if (authProtocol.equals("SHA-512")) {
            hashALgo = "SHA-512";
            algoKeyLen = Math.min(64, newAuthKeyLength);
            if (algoKeyLen < 64) {
                oldAuthKey = truncate(oldAuthKey, algoKeyLen);
                newAuthKey = truncate(newAuthKey, algoKeyLen);
            }
        } else {
            throw new NoSuchAlgorithmException("Unknown algorithm");
        }

        // Generate a random byte string of the algorithm's key length
        byte[] rand = new byte[algoKeyLen];
        Random rnd = new SecureRandom();
        rnd.nextBytes(rand);

        // Compute a checksum value
        MessageDigest md = MessageDigest.getInstance(hashALgo);
        // The digest covers the old key first, then the random bytes; swapping the order gives a
        // different checksum.
        md.update(oldAuthKey);
        md.update(rand);
        byte[] checksum = md.digest();

        // Layout is the random bytes followed by the new key, e.g. SHA-256 with newAuthKeyLength
        // 24 gives 24 + 24 = 48 bytes.
        byte[] keyChange = new byte[rand.length+newAuthKey.length];
        for (int i=0; i<rand.length; i++) {
            keyChange[i] = rand[i];
        }
        for (int i=rand.length; i<rand.length+newAuthKey.length; i++) {
            keyChange[i] = newAuthKey[i-rand.length];
        }
        // Mask the new key part with the checksum
        for (int i=oldAuthKey.length; i<keyChange.length; i++) {
            keyChange[i] ^= checksum[i-oldAuthKey.length];
        }
        return keyChange;
    }
}
