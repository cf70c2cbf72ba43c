package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * This class represents a msgGlobalData part in a SNMP v3 message:
 * message id, maximum message size, security level, reportable flag and security model.
 */
public
class V3MessageHeader implements Serializable
{
	int _msgID;
	int _msgMaxSize;
	byte _securityLevel;
	boolean _reportable;
	int  _msgSecurityModel;

	/**
	 * Obtain the current message id
	 */
	public int getMsgID()  {
		return _msgID;
	}

	/**
	 * Obtain the security level.
	 */
	public byte getSecurityLevel() {
		return _securityLevel;
	}

	/**
	 * Obtain the security model.
	 */
	public int getSecurityModel() {
		return _msgSecurityModel;
	}

	public String toString(){
		String ret = "msgID=" + _msgID + "\n";
		ret += "msgMaxSize=" + _msgMaxSize + "\n";
		ret += "securityLevel=" + _securityLevel + "\n";
		ret += "reportable=" + _reportable + "\n";
		ret += "msgSecurityModel=" + _msgSecurityModel + "\n";
		return ret;
	}

	/**
	 * Fields are written in the fixed msgGlobalData order: message id, maximum size, flags,
	 * security model.
	 */
	int encode(BerEncoder ber) throws SnmpException{
		ber.beginSequence();
		try{
			ber.encodeInteger(_msgID);
			ber.encodeInteger(_msgMaxSize);
			// msgFlags is one octet: the security level bits plus 4 when reportable, so AUTH_PRIV
			// with reportable encodes as 7.
			byte ToEncode[] = new byte[1];
			ToEncode[0] = _securityLevel;
			if(_reportable == true){
				ToEncode[0] |=4;
			}
			ber.encodeOctetString(ToEncode);
			ber.encodeInteger(_msgSecurityModel);
		}
		finally{
			// The sequence is closed even when an encode step throws; the exception still
			// propagates.
			ber.endSequence();
		}
		return ber.getLength();
	}



	/**
	 * Security level with no authentication and no privacy.
	 */
	public static final byte NO_AUTH_NO_PRIV = 0;

	/**
	 * Security level with authentication only.
	 */
	public static final byte AUTH_NO_PRIV = 1;

	/**
	 * Security level with authentication and privacy.
	 */
	public static final byte AUTH_PRIV = 3;

}
