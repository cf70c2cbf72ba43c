package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * An object of this class represents a SNMPv3 USM security parameters.
 * It defines the contents of an authoritativeEngineID,
 * authoritativeEngineBoots, authoritativeEngineTime, userName, authenticationParameters
 * and privacyParameters,etc.
 */
public class UsmSecurityParameters implements Serializable
{
    byte _msgAuthoritativeEngineID[];
    int _msgAuthoritativeEngineBoots;
    int _msgAuthoritativeEngineTime;
    String _msgUserName;
    byte _msgAuthenticationParameters[];
    int _msgAuthenticationParametersPos;
    byte _msgPrivacyParameters[];

    /**
     * Returns a user name of this pkg.
     */
    public String getUserName() {
        return _msgUserName;
    }

    /**
     * Returns authoritativeEngieID field of this pkg.
     */
    public byte[] getAuthoritativeEngineID() {
        return _msgAuthoritativeEngineID;
    }

    /**
     * Returns value of authoritativeEngieBoots  of this pkg.
     */
    public int getAuthoritativeEngineBoots() {
        return _msgAuthoritativeEngineBoots;
    }

    /**
     * Returns value of the authoritativeEngineTime field of this pkg.
     */
    public int getAuthoritativeEngineTime() {
        return _msgAuthoritativeEngineTime;
    }

    /**
     * Encodes security parameters as a OCTET STRING holding a sequence and returns the encoder's position.
     *
     * @throws SnmpException if encoding fails
     */
    int encode(BerEncoder encoder) throws SnmpException {
        String _userName;
        // Opens the OCTET STRING wrapper, with tag 4, before the inner sequence. The two must nest
        // in this order so the two endSequence calls close them innermost first.
        encoder.beginConstructed(4);
        encoder.beginSequence();
        try {
            encoder.encodeOctetString(_msgAuthoritativeEngineID);
            encoder.encodeInteger(_msgAuthoritativeEngineBoots);
            encoder.encodeInteger(_msgAuthoritativeEngineTime);

            // With licenseFlag at zero, a null user name is encoded as an empty OCTET STRING;
            // otherwise the field is passed to StringUtil.toBytes as it stands.
            _userName = (PduBase.licenseFlag == 0)?(_msgUserName == null ? "" : _msgUserName) : _msgUserName;
            encoder.encodeOctetString(com.fenbetix.util.StringUtil.toBytes(_userName));
            encoder.encodeOctetString(_msgAuthenticationParameters);
            encoder.encodeOctetString(_msgPrivacyParameters);
        } finally {
            encoder.endSequence();
            encoder.endSequence();
        }
        // The caller gets the encoder position after the whole wrapped sequence.
        return encoder.getPosition();
    }

    @Override
    public String toString() {
        String s = "";
        try {
            // ISO-8859-1 maps each engine ID byte to one character, so binary IDs print without
            // decoding errors.
            s = "msgAuthoritativeEngineID=" + new String(_msgAuthoritativeEngineID, "ISO-8859-1") + "\r\n";
            s += "msgAuthoritativeEngineBoots=" + _msgAuthoritativeEngineBoots + "\r\n";
            s += "msgAuthoritativeEngineTime=" + _msgAuthoritativeEngineTime + "\r\n";
            s += "msgUserName=" + _msgUserName + "\r\n";

            s += "msgAuthenticationParameters=" + new String(_msgAuthenticationParameters) + "\r\n";
            s += "msgPrivacyParameters=" + com.fenbetix.util.StringUtil.newString(_msgPrivacyParameters) + "\r\n";
        } catch (Exception e) {
        }
        return s;
    }

}
