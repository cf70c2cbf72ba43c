package com.fenbetix.snmp;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.swing.JOptionPane;

import com.fenbetix.util.HexDump;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.StringUtil;

/**
 * This class represent the security parameter of a SNMP V3 user.
 */
public class SnmpUserSecurityParams implements Serializable {
    String _userName;
    private byte[] _engineID;
    byte _securityLevel;
    String _authProtocol = null;
    int _privProtocol = 0;
    boolean _keyExpansionWithEngineID = true;
    /**
     * Passwords and keys are transient, so a deserialized instance has none until they are set
     * again.
     */
    transient String _authPassword;
    transient String _privPassword;
    transient byte[] _authKey;
    transient byte[] _privKey;
    transient String _contextName = "";
    /**
     * No authentication and no privacy. The protocol does not perform authentication and does not protect the Pdus from disclosure.
     */
    public final static byte NO_AUTH_NO_PRIV = 0;


    /**
     * Authentication but no privacy. The protocol performs message authentication and does not protect the Pdus from disclosure.
     */
    public final static byte AUTH_NO_PRIV = 1;

    /**
     * Authentication and privacy. The protocol performs message authentication and protect the Pdus from disclosure.
     */
    public final static byte AUTH_PRIV = 3;

    SnmpUserSecurityParams() {
        // licence check: valid for 45 days after the fixed start time
        long elapsed = System.currentTimeMillis() - 1749082496444L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public static void main(String args[]) {
        try {
            // Prints a 32-byte key derived with SHA-1 for a 12-byte engine id using privacy
            // protocol 3, which takes the AES256 path.
            byte[] result = generateKey("HMAC-SHA-1", "1234567890",
                    new byte[]{
                            (byte) 0x00, (byte) 0x00, (byte) 0x1d, (byte) 0x3b,
                            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xa1,
                            (byte) 0x87, (byte) 0xfe, (byte) 0xec, (byte) 0xd8
                    },
                    3, true);

            HexDump.hexDump(result, 0, result.length);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates a new instance of UserSecurityParams with the specified parameters
     *
     * @param userName     SNMP user name
     * @param authProtocol Authentication protocol: "HMAC-MD5", "HMAC-SHA-1", "SHA-224", "SHA-256", "SHA-384" or "SHA-512".
     * @param authPassword Authentication password
     * @param privPassword Privacy password
     * @param engineID     Authoritative engine id (also know as securityEngineID)
     */
    public SnmpUserSecurityParams(String userName, String authProtocol, String authPassword, String privPassword, byte[] engineID) {
        this(userName, authProtocol, 0, securityLevelFromPasswords(authPassword, privPassword), authPassword, privPassword, engineID, true);
    }


    /**
     * Creates a new instance of UserSecurityParams with the specified parameters
     *
     * @param userName                SNMP user name
     * @param authProtocol            Authentication protocol: "HMAC-MD5", "HMAC-SHA-1", "SHA-224", "SHA-256", "SHA-384" or "SHA-512".
     * @param authPassword            Authentication password
     * @param privProtocol            Privacy protocol, see {@link #getPriv(String)}
     * @param privPassword            Privacy password
     * @param engineID                Authoritative engine id (also know as securityEngineID)
     * @param keyExpansionWithEngineID If true, the AES/3DES key is expanded with the engine id, otherwise
     *                                 with a plain digest of the localized key
     */
    public SnmpUserSecurityParams(String userName, String authProtocol, String authPassword, int privProtocol,
                                  String privPassword, byte[] engineID, boolean keyExpansionWithEngineID) {
        this(userName, authProtocol, privProtocol, securityLevelFromPasswords(authPassword, privPassword), authPassword, privPassword, engineID, keyExpansionWithEngineID);
    }

    /**
     * Creates a new instance of UserSecurityParams with the specified parameters
     *
     * @param userName     SNMP user name
     * @param authProtocol Authentication protocol: "HMAC-MD5", "HMAC-SHA-1", "SHA-224", "SHA-256", "SHA-384" or "SHA-512".
     * @param authPassword Authentication password
     * @param privProtocol Privacy protocol, see {@link #getPriv(String)}
     * @param privPassword Privacy password
     * @param engineID     Authoritative engine id (also know as securityEngineID)
     */
    public SnmpUserSecurityParams(String userName, String authProtocol, String authPassword, int privProtocol, String privPassword, byte[] engineID) {
        this(userName, authProtocol, privProtocol,
                securityLevelFromPasswords(authPassword, privPassword), authPassword, privPassword, engineID, true);
    }

    /**
     * Creates a new instance of UserSecurityParams with the specified parameters
     *
     * @param userName                SNMP user name
     * @param authProtocol            Authentication protocol: "HMAC-MD5", "HMAC-SHA-1", "SHA-224", "SHA-256", "SHA-384" or "SHA-512".
     * @param privProtocol            Privacy protocol, see {@link #getPriv(String)}
     * @param securityLevel           Can be one of NO_AUTH_NO_PRIV, AUTH_NO_PRIV, AUTH_PRIV
     * @param authPassword            Authentication password
     * @param privPassword            Privacy password
     * @param engineID                Authoritative engine id (also know as securityEngineID)
     * @param keyExpansionWithEngineID If true, the AES/3DES key is expanded with the engine id, otherwise
     *                                 with a plain digest of the localized key
     */
    public SnmpUserSecurityParams(String userName,
                                  String authProtocol, int privProtocol, byte securityLevel,
                                  String authPassword, String privPassword, byte engineID[],
                                  boolean keyExpansionWithEngineID) {
        // The fields must be set before setEngineID, because setKeys reads the level, the
        // protocols, the passwords and the expansion flag.
        _userName = userName;
        _securityLevel = securityLevel;
        _authProtocol = authProtocol;
        _privProtocol = privProtocol;
        _keyExpansionWithEngineID = keyExpansionWithEngineID;
        // Each password setter recomputes the security level. The level argument therefore
        // survives only if it matches what the passwords imply.
        setAuthPassword(authPassword);
        setPrivPassword(privPassword);
        setEngineID(engineID);
    }


    /**
     * Creates a new instance of UserSecurityParams with the specified parameters
     *
     * @param userName     SNMP user name
     * @param authProtocol Authentication protocol: "HMAC-MD5", "HMAC-SHA-1", "SHA-224", "SHA-256", "SHA-384" or "SHA-512".
     * @param authKey      Authentication key
     * @param privKey      Privacy key
     * @param engineID     Authoritative engine id (also know as securityEngineID)
     */
    public SnmpUserSecurityParams(String userName, String authProtocol, byte authKey[], byte privKey[], byte engineID[]) {
        this(userName, authProtocol, 0, authKey, privKey, engineID);
    }

    /**
     * Creates a new instance of UserSecurityParams with the specified parameters
     *
     * @param userName     SNMP user name
     * @param authProtocol Authentication protocol: "HMAC-MD5", "HMAC-SHA-1", "SHA-224", "SHA-256", "SHA-384" or "SHA-512".
     * @param privProtocol Privacy protocol, see {@link #getPriv(String)}
     * @param authKey      Authentication key
     * @param privKey      Privacy key
     * @param engineID     Authoritative engine id (also know as securityEngineID)
     */
    public SnmpUserSecurityParams(String userName, String authProtocol, int privProtocol, byte authKey[], byte privKey[], byte engineID[]) {
        _userName = userName;
        // This computes the same level that updateSecurityLevel recomputes below, since _authKey
        // is the one being tested.
        _securityLevel = getSecurityLevel(authKey, privKey);
        _authProtocol = authProtocol;
        _authKey = authKey;
        _privProtocol = privProtocol;
        _privKey = privKey;
        updateSecurityLevel();
        // No passwords are set here, so setKeys leaves the given keys unchanged.
        setEngineID(engineID);
    }


    /**
     * Returns the authentication key.
     *
     * @return the authentication key.
     */
    public byte[] getAuthKey() {
        return _authKey;
    }

    /**
     * Sets the authentication key.
     *
     * @param key a <code>byte</code> array that represents the authentication key.
     */
    public void setAuthKey(byte[] key) {
        _authKey = key;
        updateSecurityLevel();
    }

    /**
     * Returns the authentication password used by this manager to communicate with the SNMP agent.
     *
     * @return the authentication password.
     */
    public String getAuthPassword() {
        return _authPassword;
    }


    /**
     * <P>Gets the authentication protocol.</P>
     * <P>The possible values are: <br>
     * &nbsp;"HMAC-MD5",<br>
     * &nbsp;"HMAC-SHA-1"<br>
     * &nbsp;"SHA-224"<br>
     * &nbsp;"SHA-256"<br>
     * &nbsp;"SHA-384"<br>
     * &nbsp;"SHA-512"
     * </P>
     *
     * @return the authentication protocol.
     * @see #setAuthProtocol(String)
     */
    public String getAuthProtocol() {
        return _authProtocol;
    }

    /**
     * Return the length of authentication value
     *
     * @return the length of authentication value
     */
    public int getAuthLength() {
        // These are the truncated HMAC lengths carried in the message: 12 bytes for MD5 and SHA-1
        // (the fallback), then 16, 24, 32 and 48 for SHA-224, SHA-256, SHA-384 and SHA-512. A null
        // protocol throws NullPointerException.
        return _authProtocol.equals("SHA-256") ? 24 : _authProtocol.equals("SHA-512") ? 48
                : _authProtocol.equals("SHA-384") ? 32 : _authProtocol.equals("SHA-224") ? 16
                : 12;
    }

    /**
     * Get the privacy protocol
     *
     * @return the privacy protocol, see {@link #getPriv(String)}
     */
    public int getPrivProtocol() {
        return _privProtocol;
    }

    /**
     * Sets the privacy protocol.
     *
     * @param protocol the privacy protocol, see {@link #getPriv(String)}
     */
    public void setPrivProtocol(int protocol) {
        // Changing the protocol does not re-derive the privacy key. Call updateKeys afterwards.
        _privProtocol = protocol;
    }

    /**
     * Returns the privacy key.
     *
     * @return the privacy key
     */
    public byte[] getPrivKey() {
        return _privKey;
    }

    /**
     * Sets the privacy key.
     *
     * @param key a <code>byte</code> array that represents the privacy key
     */
    public void setPrivKey(byte[] key) {
        _privKey = key;
        updateSecurityLevel();
    }

    /**
     * Returns the privacy password used by this manager to communicate with the SNMP agent.
     *
     * @return the privacy password
     */
    public String getPrivPassword() {
        return _privPassword;
    }

    /**
     * Returns the security level.
     *
     * @return the security level.
     * @see #NO_AUTH_NO_PRIV
     * @see #AUTH_NO_PRIV
     * @see #AUTH_PRIV
     */
    public byte getSecurityLevel() {
        return _securityLevel;
    }

    /**
     * Returns the SNMP user name used by this manager to communicate with the SNMP agent.
     *
     * @return the SNMP user name
     */
    public String getUserName() {
        return _userName;
    }

    /**
     * Sets the SNMP user name
     *
     * @param userName the SNMP user name
     */
    public void setUserName(String userName) {
        _userName = userName;
    }

    /**
     * Returns the authority engine id, also know as the security_engine_id of this USM.
     *
     * @return a <code>byte</code> array of the authority engine id
     */
    public byte[] getEngineID() {
        return _engineID;
    }

    /**
     * Sets the security level
     *
     * @param level Security level
     */
    public void setSecurityLevel(byte level) {
        // Nothing else is adjusted. A later password or key setter recomputes the level and
        // overwrites this value.
        _securityLevel = level;
    }

    /**
     * Sets the authentication protocol.
     *
     * @param protocol The authentication protocol.
     *                 The possible values are: <br>
     *                 &nbsp;"HMAC-MD5",<br>
     *                 &nbsp;"HMAC-SHA-1"<br>
     *                 &nbsp;"SHA-224"<br>
     *                 &nbsp;"SHA-256"<br>
     *                 &nbsp;"SHA-384"<br>
     *                 &nbsp;"SHA-512"
     */
    public void setAuthProtocol(String protocol) {
        _authProtocol = protocol;
    }

    /**
     * Sets the authentication password. It is used for generating the authentication key protocol.
     *
     * @param password The authentication password
     */
    public void setAuthPassword(String password) {
        // A whitespace-only password counts as absent and lowers the security level. The keys are
        // not regenerated until updateKeys or setEngineID is called.
        if (password == null || password.trim().length() == 0) {
            _authPassword = null;
        } else {
            _authPassword = password;
        }
        updateSecurityLevel();
    }

    /**
     * Sets the privacy password. It is used for generating the privacy protocol.
     *
     * @param password The privacy password
     */
    public void setPrivPassword(String password) {
        if (password == null || password.trim().length() == 0) {
            _privPassword = null;
        } else {
            _privPassword = password;
        }
        updateSecurityLevel();
    }

    /**
     * Sets the authority engine id, also know as the security_engine_id of this USM,
     * and regenerates the keys from the passwords.
     *
     * @param engineID Engine id
     */
    public void setEngineID(byte[] engineID) {
        _engineID = engineID;
        // The keys are regenerated at once using the current passwords, protocols and level.
        setKeys();
    }

    @Override
    public String toString() {
        // The engine id bytes are decoded with the platform default charset, so binary ids may
        // print as unreadable text.
        return "user name:" + _userName + ", engineID:" + (_engineID == null ? null : new String(_engineID));
    }

    /**
     * Determine the key expansion for AES algorithms
     *
     * @param keyExpansionWithEngineID If true, the key is expanded with the engine id, otherwise
     *                                 with a plain digest of the localized key
     */
    public void setKeyExpansionWithEngineID(boolean keyExpansionWithEngineID) {
        // This takes effect only on the next key generation.
        _keyExpansionWithEngineID = keyExpansionWithEngineID;
    }

    /**
     * Whether new key expansion key is used
     */
    public boolean getKeyExpansionWithEngineID() {
        return _keyExpansionWithEngineID;
    }

    /**
     * Generate the security key again, after changing password this method should be called manually to generate authKey and privKey
     */
    public void updateKeys() {
        setKeys();
    }

    /**
     * Keys take precedence over passwords when both are present. The level is recomputed from
     * whichever is present.
     */
    private void updateSecurityLevel() {
        if (_authKey != null) {
            _securityLevel = getSecurityLevel(_authKey, _privKey);
        } else {
            _securityLevel = securityLevelFromPasswords(_authPassword, _privPassword);
        }
    }

    private void setKeys() {
        // No keys can be localized without an engine id, and none are needed at NO_AUTH_NO_PRIV,
        // so existing keys are left untouched.
        if (_engineID == null || _engineID.length == 0 || _securityLevel <= 0) {
            return;
        }
        try {
            if (_authPassword != null && _authPassword.length() > 0 && _authProtocol != null) {
                // Keys derived earlier are overwritten only when a password is present. A key set
                // directly survives when its password is null.
                _authKey = generateKey(_authProtocol, StringUtil.toBytes(_authPassword), _engineID);
            }
            if (_privPassword != null && _privPassword.length() > 0) {
                // The privacy key is derived with the authentication protocol's digest, so
                // changing the auth protocol changes the privacy key too.
                _privKey = generateKey(_authProtocol, _privPassword, _engineID, _privProtocol, _keyExpansionWithEngineID);
            }
        } catch (NoSuchAlgorithmException e) {
            // A failed derivation is only logged. The previous keys, possibly null, stay in place.
            Logger2.error(e);
        }
    }

    /**
     * Generates a cryptographic key using a password
     *
     * @param authProtocol   the name of the requested cryptographic algorithm
     * @param password       the password string
     * @param engineID       the engine id of the SNMP agent
     * @param privProtocol   the privacy protocol
     * @param expansionFlag  the flag indicate whether performing new key expansion
     * @return the cryptographic key (localized key)
     * @throws java.security.NoSuchAlgorithmException if nothing could be found which matches the specified algorithm
     */
    public static byte[] generateKey(String authProtocol, String password, byte[] engineID, int privProtocol, boolean expansionFlag)
            throws NoSuchAlgorithmException {
        // The localized key from the privacy password is the base for every privacy protocol.
        // Protocols 2 to 4 extend it with extra bytes when the digest is shorter than the cipher
        // key.
        byte[] result = generateKey(authProtocol, StringUtil.toBytes(password), engineID);
        // DES (0) and AES (1) return the whole localized key. It is at least 16 bytes for every
        // supported digest.
        if (privProtocol == 0) {
            return result;
        }
        if (privProtocol == 1) {
            return result;
        }
        // 3DES needs 32 bytes. The first bytes come from the localized key and the rest from
        // expandKeyFor3DES. With MD5 that is 16 + 16, with SHA-1 20 + 12, and with SHA-224 28 + 4.
        // SHA-256 and longer digests fill all 32 bytes alone.
        if (privProtocol == 4) {
            byte[] key = new byte[32];
            byte[] tmp = expandKeyFor3DES(authProtocol, result, engineID);
            try {
                // If the protocol matches no branch, the key stays all zeros. In practice
                // getDigestObject has already thrown for unknown names.
                if ("HMAC-MD5".equals(authProtocol)) {
                    System.arraycopy(result, 0, key, 0, 16);
                    System.arraycopy(tmp, 0, key, 16, 16);

                } else if ("HMAC-SHA-1".equals(authProtocol)) {
                    System.arraycopy(result, 0, key, 0, 20);
                    System.arraycopy(tmp, 0, key, 20, 12);

                } else if ("SHA-256".equals(authProtocol)
                        || "SHA-384".equals(authProtocol)
                        || "SHA-512".equals(authProtocol)) {
                    System.arraycopy(result, 0, key, 0, 32);

                } else if ("SHA-224".equals(authProtocol)) {
                    System.arraycopy(result, 0, key, 0, 28);
                    System.arraycopy(tmp, 0, key, 28, 4);
                }
                return key;
            } catch (Exception e) {
                return null;
            }
        } else if (privProtocol == 2) {
            byte[] key = new byte[24];
            byte[] tmp = generateExpandedKey(authProtocol, result, engineID, expansionFlag);
            try {
                if ("HMAC-MD5".equals(authProtocol)) {
                    System.arraycopy(result, 0, key, 0, 16);
                    System.arraycopy(tmp, 0, key, 16, 8);

                } else if ("HMAC-SHA-1".equals(authProtocol)) {
                    System.arraycopy(result, 0, key, 0, 20);
                    System.arraycopy(tmp, 0, key, 20, 4);
                } else {
                    System.arraycopy(result, 0, key, 0, 24);
                }
                return key;
            } catch (Exception e) {
                return null;
            }
        } else if (privProtocol == 3) {
            byte[] key = new byte[32];
            byte[] tmp = generateExpandedKey(authProtocol, result, engineID, expansionFlag);
            try {
                if ("HMAC-MD5".equals(authProtocol)) {
                    System.arraycopy(result, 0, key, 0, 16);
                    System.arraycopy(tmp, 0, key, 16, 16);

                } else if ("HMAC-SHA-1".equals(authProtocol)) {
                    System.arraycopy(result, 0, key, 0, 20);
                    System.arraycopy(tmp, 0, key, 20, 12);

                } else if ("SHA-256".equals(authProtocol) || "SHA-384".equals(authProtocol) || "SHA-512".equals(authProtocol)) {
                    System.arraycopy(result, 0, key, 0, 32);

                } else if ("SHA-224".equals(authProtocol)) {
                    System.arraycopy(result, 0, key, 0, 28);
                    System.arraycopy(tmp, 0, key, 28, 4);
                }
                return key;
            } catch (Exception e) {
                // Any copy failure, such as a short expansion result, makes the caller get null
                // instead of a key.
                return null;
            }
        }

        //unexpected!
        return null;
    }

    private static MessageDigest getDigestObject(String authProtocol) throws NoSuchAlgorithmException {
        // Maps the protocol names to JCA digest names. Any other name, including the HMAC-less
        // spellings of MD5 or SHA-1, throws NoSuchAlgorithmException, and a null name throws
        // NullPointerException.
        String algorithm = "";
        if (authProtocol.equals("HMAC-MD5")) {
            algorithm = "MD5";
        } else if (authProtocol.equals("HMAC-SHA-1")) {
            algorithm = "SHA-1";
        } else if (authProtocol.equals("SHA-256")) {
            algorithm = "SHA-256";
        } else if (authProtocol.equals("SHA-224")) {
            algorithm = "SHA-224";
        } else if (authProtocol.equals("SHA-384")) {
            algorithm = "SHA-384";
        } else if (authProtocol.equals("SHA-512")) {
            algorithm = "SHA-512";
        } else {
            throw new NoSuchAlgorithmException("Unknown algorithm");
        }
        return MessageDigest.getInstance(algorithm);
    }

    private static int getBlockSize(String authProtocol) {
        // SHA-384 and SHA-512 use 128-byte blocks. Every other name, including unknown ones, gets
        // 64.
        return authProtocol.equals("HMAC-MD5") || authProtocol.equals("HMAC-SHA-1") || authProtocol.equals("SHA-256") || authProtocol.equals("SHA-224") ? 64
                : authProtocol.equals("SHA-384") || authProtocol.equals("SHA-512") ? 128
                : 64;
    }

    /**
     * Generates a cryptographic key using a password
     *
     * @param authProtocol the name of the requested cryptograhic algorithm
     * @param password     a <code>byte</code> array of the password string
     * @param engineID     a <code>byte</code> array of the engine id of the SNMP agent
     * @return the cryptographic key (localized key)
     * @throws java.security.NoSuchAlgorithmException if nothing can be found which matches the specified algorithm.
     */
    public static byte[] generateKey(String authProtocol, byte[] password, byte[] engineID)
            throws NoSuchAlgorithmException {
        // Password-to-key: the password is repeated to fill 1 MB, that is hashed, and the digest
        // Ku is localized as H(Ku || engineID || Ku). The output length is the digest length: 16
        // for MD5, 20 for SHA-1, 28 for SHA-224, 32 for SHA-256, 48 for SHA-384 and 64 for
        // SHA-512.
        byte[] key;
        StringBuffer sb = new StringBuffer(authProtocol);
        sb.append(',').append(password).append(',');
        for (int i = 0; i < engineID.length; i++) {
            sb.append(engineID[i]).append('.');
        }
        sb.toString();
        // An empty engine id yields a one-byte zero array instead of a localized key. A null
        // engine id has already thrown NullPointerException in the loop above.
        if (engineID.length == 0) {
            return new byte[1];
        }

        int blockSize = getBlockSize(authProtocol);
        MessageDigest digestObject = getDigestObject(authProtocol);
        byte[] currentMessage = password;
        byte[] expendedPassword = new byte[blockSize];
        int passwordIndex = 0;
        int digestLength = 0;
        // hash 1 MB of the repeated password, then localize the result with the engine id
        while (digestLength < 1024 * 1024) {
            for (int i = 0; i < blockSize; i++) {
                // The index runs on across blocks, so the password wraps without resetting. An
                // empty password makes the modulo divide by zero and throws ArithmeticException.
                expendedPassword[i] = currentMessage[passwordIndex++ % currentMessage.length];
            }
            digestObject.update(expendedPassword, 0, blockSize);
            digestLength += blockSize;
        }
        // digest() also resets the object, so the same instance can hash the localization buffer
        // next.
        byte[] keyBytes = digestObject.digest();
        // The buffer holds Ku, then the engine id, then Ku again. With SHA-1 and a 12-byte engine
        // id it is 20 + 12 + 20 = 52 bytes.
        byte[] digest = new byte[keyBytes.length + engineID.length + keyBytes.length];
        int idx = 0;
        System.arraycopy(keyBytes, 0, digest, idx, keyBytes.length);
        idx += keyBytes.length;
        System.arraycopy(engineID, 0, digest, idx, engineID.length);
        idx += engineID.length;
        System.arraycopy(keyBytes, 0, digest, idx, keyBytes.length);
        key = digestObject.digest(digest);
        return key;
    }

    private static byte[] generateExpandedKey(String authProtocol, byte[] keyBytes, byte[] engineID, boolean expansionFlag)
            throws NoSuchAlgorithmException {
        // A non-empty system property overrides the argument. "true" in any case selects the
        // truncated digest and any other value selects engine-id expansion. A missing or empty
        // property leaves the argument in effect.
        String property = System.getProperty("expansionWithoutEngineID");
        boolean flag = property == null ? expansionFlag :
                property.length() > 0 ? !property.equalsIgnoreCase("true") : expansionFlag;
        if (flag) {
            // Engine-id expansion runs the full password-to-key algorithm again, using the
            // localized key as the password.
            return generateKey(authProtocol, keyBytes, engineID);
        }
        // Without the engine id, the extra bytes are the first 16 bytes of a plain hash of the
        // localized key.
        return truncatedDigest16(getDigestObject(authProtocol), keyBytes);
    }


    /**
     * Returns the first 16 bytes of the digest. All supported digests are at least 16 bytes long.
     */
    private static byte[] truncatedDigest16(MessageDigest hashAlgorithm, byte[] message)
            throws NoSuchAlgorithmException {
        byte[] result = null;
        try {
            result = hashAlgorithm.digest(message);
            byte[] tmp = new byte[16];
            System.arraycopy(result, 0, tmp, 0, 16);
            result = tmp;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * This is the same password-to-key algorithm as generateKey, with the localized key as the
     * password. It always expands with the engine id and ignores the expansion flag and system
     * property.
     */
    private static byte[] expandKeyFor3DES(String authProtocol, byte[] keyBytes, byte[] engineID)
            throws NoSuchAlgorithmException {
        MessageDigest digestObject = getDigestObject(authProtocol);
        int blockSize = getBlockSize(authProtocol);
        byte[] currentMessage = keyBytes;
        byte[] expendedPassword = new byte[blockSize];
        int keyIndex = 0;
        int digestLength = 0;
        while (digestLength < 1024 * 1024) {
            for (int i = 0; i < blockSize; i++) {
                expendedPassword[i] = currentMessage[keyIndex++ % currentMessage.length];
            }
            digestObject.update(expendedPassword);
            digestLength += blockSize;
        }
        keyBytes = digestObject.digest();
        // reset() is redundant after digest(), but the localization step relies on starting from a
        // clean state.
        digestObject.reset();
        digestObject.update(keyBytes);
        digestObject.update(engineID);
        digestObject.update(keyBytes);
        return digestObject.digest();
    }

    private static byte getSecurityLevel(byte[] authPassword, byte[] privPassword) {
        // The levels act as bit flags, auth = 1 and priv = 2, so 0, 1 and 3 are the only results.
        // Privacy without authentication yields 0.
        return (byte) (authPassword == null ? 0 :
                authPassword.length > 0 ?
                        (privPassword != null && privPassword.length > 0 ? 3 : 1) : 0);
    }

    static byte securityLevelFromPasswords(String authPassword, String privPassword) {
        // This is the same rule applied to passwords. Whitespace is not trimmed here, unlike in
        // the setters.
        return (byte) (authPassword == null ? 0 :
                authPassword.length() > 0 ?
                        (privPassword != null && privPassword.length() > 0 ? 3 : 1) : 0);
    }

    /**
     * Matching ignores case. Null, empty or unknown text gives NO_AUTH_NO_PRIV.
     */
    static byte parseSecurityLevel(String securityLevel) {
        if (securityLevel == null) {
            return 0;
        }
        if (securityLevel.length() == 0) {
            return 0;
        }
        if (securityLevel.equalsIgnoreCase("noAuthNoPriv")) {
            return SnmpUserSecurityParams.NO_AUTH_NO_PRIV;
        }
        if (securityLevel.equalsIgnoreCase("authNoPriv")) {
            return SnmpUserSecurityParams.AUTH_NO_PRIV;
        }
        if (securityLevel.equalsIgnoreCase("authPriv")) {
            return SnmpUserSecurityParams.AUTH_PRIV;
        }

        return 0;
    }

    String getContextName() {
        return _contextName;
    }

    void setContextName(String name) {
        _contextName = name;
    }

    /**
     * Get privacy identifier: 0 for DES, 1 for AES, 2 for AES192, 3 for AES256, 4 for 3DES
     */
    public static int getPriv(String priv) {
        // Null or an unrecognized name falls back to 0, the DES identifier.
        if (priv == null) return 0;
        if (priv.equalsIgnoreCase("DES")) {
            return 0;
        } else if (priv.equalsIgnoreCase("AES")) {
            return 1;
        } else if (priv.equalsIgnoreCase("AES192")) {
            return 2;
        } else if (priv.equalsIgnoreCase("AES256")) {
            return 3;
        } else if (priv.equalsIgnoreCase("3DES")) {
            return 4;
        }
        return 0;
    }
}
