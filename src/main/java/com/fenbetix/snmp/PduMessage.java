/*
 * Builds and parses SNMPv3 messages under security model 3. On send, buildMessage BER-encodes the
 * wrapped PDU as a scoped PDU and, for level 2 and above, encrypts it into an octet string. It
 * then fills the header and security parameters, computes the authentication digest over a first
 * encoding, and encodes again into _result. On receive, decodePduMsg uses parseMessage to split
 * the packet, resolves engine and user according to its mode, checks the digest and time window,
 * decrypts and decodes the scoped PDU into _retPdu. Failures are recorded in _errorMessage and
 * _errorCode on the returned message, not thrown, and each construction runs checkedLic, which can
 * end the process.
 */
package com.fenbetix.snmp;

import java.io.Serializable;

import javax.swing.JOptionPane;

import com.fenbetix.util.FileUtil;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.StringUtil;

/**
 * One instance holds either outgoing state (_pdu, _result) after buildMessage or incoming state
 * (_retPdu, _user) after decodePduMsg; the header and security parameter objects are shared by
 * both directions.
 */
class PduMessage implements Serializable
{
	/**
	 * The message ID is preset to request ID plus 2 (request 100 gives 102), and buildMessage
	 * later overwrites it with its msgID argument. With licenseFlag 0 a null pdu is accepted,
	 * which is how parseMessage constructs its result. checkedLic runs last on every construction.
	 */
	public PduMessage (SnmpPdu pdu)
	{
		if (PduBase.licenseFlag == 0)
		{
			_pdu = pdu;
			if (pdu != null)
			{
				_msgHeader._msgID = pdu.getRequestID() + 2;
			}
		}
		else
		{
			_msgHeader._msgID = pdu.getRequestID() + 2;
		}
		checkedLic();
	}

	/**
	 * @return error message if the parsing of pdu is failed. Or return null.
	 */
	public String getErrorMessage()
	{
		return _errorMessage;
	}
	
	/**
	 * @return error code of _errorMessage, or -1 if no error.
	 */
	public int getErrorCode()
	{
		return _errorCode;
	}

	/**
	 * Only the header and security parameters are printed; the scoped PDU bytes are not included.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("header:\n");
		sb.append(_msgHeader);
		sb.append("\n");
		sb.append("secParams:\n");
		sb.append(_msgSecurityParameters);
		return sb.toString();
	}
	
	/**
	 * Field order is fixed: version, header, security parameters, then the scoped PDU bytes as
	 * they currently stand, plaintext or the encrypted octet string. endSequence sits in finally
	 * so the sequence is closed even when a field encoder throws.
	 */
	public int encode(BerEncoder encoder) throws SnmpException
	{
		encoder.beginSequence();
		try
		{
			encoder.encodeInteger(_msgVersion);
			_msgHeader.encode(encoder);
			_msgSecurityParameters.encode(encoder);
			encoder.writeBytes(_scopedPdu, _scopedPduLength);
		}
		finally
		{
			encoder.endSequence();
		}
		return encoder.getLength();
	}

	int processByEngineKey(CommunityTarget target, SnmpSession session, SnmpUserSecurityParams userParams)
		throws SnmpException
	{
		// No engine known for the target means no ID, boots or time to build with, so this fails
		// before any encoding starts.
		SnmpEngine engine = session.lookupEngine(target);
		if (engine == null)
		{
			throw new SnmpException("Unknown engine id");
		}

		return processByEngine(engine, session, userParams);
	}

	int processByEngine(SnmpEngine engine, SnmpSession session, SnmpUserSecurityParams userParams)
		throws SnmpException
	{
		// Engine ID, time and boots are read from the engine at call time and passed through
		// unchanged.
		return processRequest(engine.getEngineID(), engine.getEngineTime(), engine.getEngineBoots(), session, userParams);
	}

	int processRequest(byte[] authEngineID, int authEngineTime, int authEngineBoots, SnmpSession session, SnmpUserSecurityParams userParams)
		throws SnmpException
	{
		// A null user means security level 0 and no keys; the PDU's request ID doubles as the
		// message ID and reportable is not forced.
		byte securityLevel = userParams == null ? 0 : userParams.getSecurityLevel();
		return buildMessage(authEngineID, authEngineTime, authEngineBoots, session, userParams, securityLevel, _pdu.getRequestID(), false);
	}

	int buildMessage (byte[] authoritativeEngineID,
					  int authoritativeEngineTime,
					  int authoritativeEngineBoots,
					  SnmpSession session, SnmpUserSecurityParams userParams,
					  byte securityLevel, int msgID, boolean forceReportable)
		throws SnmpException
	{
		int type;
		BerEncoder encoder = new BerEncoder();
		// The PDU is encoded on its own first, as the scoped PDU; the result may be replaced by
		// ciphertext below.
		encoder.encodeMessageWithFlag(_pdu, 3, null, null, forceReportable);
		_scopedPdu = encoder.getBuffer();
		_scopedPduLength = encoder.getLength();
		// Levels above 1 carry privacy: a fresh 8-byte array is handed to the encryption routine,
		// and whatever it holds afterwards is what encode writes as the privacy parameters.
		if (securityLevel > 1)
		{
			_msgSecurityParameters._msgPrivacyParameters = new byte[8];
			byte[] encryptPdu;

			// Protocol 0 and protocol 4 each have their own routine; any other value goes to
			// encryptWithProtocol, which additionally receives the auth protocol and engine time.
			// Every branch except protocol 0 also receives the engine boots.
			type = userParams.getPrivProtocol();
			if (type == 0)
			{
				encryptPdu = SecurityInit.encrypt(encoder.getBuffer(), encoder.getLength(), userParams.getPrivKey(),
					_msgSecurityParameters._msgPrivacyParameters);
			}
			else if (type == 4)
			{
				encryptPdu = SecurityInit.encryptBlock(encoder.getBuffer(), encoder.getLength(), userParams.getPrivKey(),
					_msgSecurityParameters._msgPrivacyParameters, authoritativeEngineBoots);

			}
			else
			{
				encryptPdu = SecurityInit.encryptWithProtocol(userParams.getAuthProtocol(), type, encoder.getBuffer(), encoder.getLength(),
					userParams.getPrivKey(),
					_msgSecurityParameters._msgPrivacyParameters, authoritativeEngineBoots, authoritativeEngineTime);
			}

			// The ciphertext is wrapped as a BER octet string and replaces the plaintext scoped
			// PDU, so encode writes it in the same position.
			BerEncoder newEncoder = new BerEncoder();
			newEncoder.encodeOctetString(encryptPdu);
			_scopedPdu = newEncoder.getBuffer();
			_scopedPduLength = newEncoder.getLength();
		}
		else
		{
			// An empty array makes the field encode as a zero-length octet string.
			_msgSecurityParameters._msgPrivacyParameters = new byte[0];
		}
		_msgSecurityParameters._msgUserName = userParams == null ? null : userParams.getUserName();

		_msgHeader._securityLevel = securityLevel;
		_msgSecurityParameters._msgAuthoritativeEngineID = authoritativeEngineID;
		// The level is a non-negative byte for every value this code produces, so time and boots
		// are filled in for levels 0, 1 and 2 alike.
		if (_msgHeader._securityLevel >= 0)
		{
			_msgSecurityParameters._msgAuthoritativeEngineTime = authoritativeEngineTime;
			_msgSecurityParameters._msgAuthoritativeEngineBoots = authoritativeEngineBoots;
		}
		_msgHeader._msgID = msgID;
		_msgHeader._msgMaxSize = 0x8000;
		// The header flag depends only on the command; forceReportable reaches only
		// encodeMessageWithFlag.
		_msgHeader._reportable = isReportableCommand(_pdu.getCommand());
		_msgHeader._msgSecurityModel = 3;
		byte[] authPass = userParams == null ? null : userParams.getAuthKey();
		// The digest is computed over the whole message with the authentication field set to
		// macLength zero bytes, which is what new byte[macLength] gives. The first macLength
		// digest bytes are then copied into that field, and the message is encoded a second time
		// below. verifyAuthDigest mirrors this by zeroing the same span before hashing.
		if (_msgHeader._securityLevel > 0 && authPass != null)
		{
			int macLength = userParams.getAuthLength();
			_msgSecurityParameters._msgAuthenticationParameters = new byte[macLength];
			BerEncoder tmpEncoder = new BerEncoder();
			encode(tmpEncoder);

			byte tmpMessage[] = tmpEncoder.getBuffer();

			try
			{
				tmpMessage = SecurityInit.encryptWithAlgorithm(userParams.getAuthProtocol(),
					tmpMessage, tmpEncoder.getLength(), userParams.getAuthKey());
			}
			catch (Exception e)
			{
				// Any exception from the digest routine is logged and then replaced by a plain
				// SnmpException.
				Logger2.error(e);
				throw new SnmpException("Can't generate message digest.");
			}

			System.arraycopy(tmpMessage, 0, _msgSecurityParameters._msgAuthenticationParameters, 0, macLength);
		}
		else
		{
			_msgSecurityParameters._msgAuthenticationParameters = new byte[0];
		}

		// The second encoding carries the real digest; _result keeps the encoder buffer and the
		// return value is the encoder's reported length.
		encoder = new BerEncoder();
		encode(encoder);

		_result = encoder.getBuffer();
		return encoder.getLength();
	}

	/**
	 * Values are compared as signed bytes: 0xA8 is 168, and 168 - 256 = -88. Those four commands
	 * give false, and every other value, unknown ones included, gives true.
	 */
	static boolean isReportableCommand(int command)
	{
		// command codes as signed bytes: 0xA8, 0xA4, 0xA7, 0xA2
		switch (command)
		{
			case -88 :
			case -92 :
			case -89 :
			case -94 :
				return false;
			default :
				return true;
		}
	}

	public String getUserName()
	{
		return _msgSecurityParameters._msgUserName;
	}

	/**
	 * @return authoritive engine ID for incoming packet.
	 */
	public byte[] getAuthoritiveEngineID()
	{
		return _msgSecurityParameters._msgAuthoritativeEngineID;
	}

	public byte[] getAuthenticationParameters()
	{
		return _msgSecurityParameters._msgAuthenticationParameters;
	}

	/**
	 * @return context of the incoming packet.
	 */
	public String getContextName()
	{
		// _retPdu is only assigned by decodePduMsg, so a message built for sending returns ""
		// here.
		SnmpPdu tmp = (SnmpPdu)_retPdu;
		if (tmp == null)
		{
			return "";
		}

		return tmp.getContextName();
	}

	/**
	 * @return contextEngineID for the incoming packet.
	 */
	public byte[] getContextEngineID()
	{
		SnmpPdu tmp = (SnmpPdu)_retPdu;
		if (tmp == null)
		{
			return new byte[0];
		}

		return tmp.getContextEngineID();
	}

	public byte getSecurityLevel()
	{
		return _msgHeader._securityLevel;
	}

	public int getMsgID()
	{
		return _msgHeader._msgID;
	}

	public boolean isReportable()
	{
		return _msgHeader._reportable;
	}

	public byte[] getEngineID()
	{
		return _msgSecurityParameters._msgAuthoritativeEngineID;
	}

	public int getEngineTime()
	{
		return _msgSecurityParameters._msgAuthoritativeEngineTime;
	}

	public int getEngineBoots()
	{
		return _msgSecurityParameters._msgAuthoritativeEngineBoots;
	}

	public byte[] getResult()
	{
		return _result;
	}

	public SnmpVariable getResultPdu()
	{
		// With licenseFlag 0 the decoded PDU is stamped with version 3 on every read.
		if (PduBase.licenseFlag == 0)
		{
			if (_retPdu instanceof SnmpPdu)
			{
				((SnmpPdu)_retPdu).setVersion(3);
			}
		}
		return _retPdu;
	}

	/**
	 * Parse the incoming packet and set the returned message's _user field.
	 */
	public static PduMessage decodePduMsg(int version, byte[] buf, int length,
										  SnmpSession session)
	{
		// Mode 0 with no engine ID: the session's engines and users decide acceptance.
		return decodePduMsg(version, buf, length, session, 0, null);
	}

	/**
	 Parse the incoming packet and set the returned message's _user field.
	 @param version expected message ID; a negative value accepts any
	 @param buf buffer which contains the raw packet data
	 @param length the length of the packet data
	 @param session snmp session that receive this packet
	 @param flag0 0: check against the session's engines and users,
	 					1: look up the user with engineId,
	 					2: look up the user with engineId or the packet's engine ID
	 @param engineId engine ID used to look up the user when flag0 is 1 or 2
	 */
	public static PduMessage decodePduMsg(int version, byte[] buf, int length, SnmpSession session, int flag0, byte[] engineId)
	{
		PduMessage pdu = parseMessage(buf,  length);
		// With licenseFlag 0 a parse error ends processing here, so nothing below runs on
		// half-parsed fields.
		if (PduBase.licenseFlag == 0)
		{
			if(pdu._errorMessage != null)
			{
				return pdu;
			}
		}
		
		if (PduBase.licenseFlag == 0)
		{
			if (pdu._msgHeader._msgSecurityModel != 3)
			{
				pdu._errorMessage = "Unknown security model";
				pdu._errorCode = 1005;
				return pdu;
			}
		}

		UsmSecurityParameters secParams = pdu._msgSecurityParameters;
		SnmpUserSecurityParams usmUser = null;
		boolean usmUserFound = false;
		// Mode 0 casts the session to SnmpSession2, so any other session type throws
		// ClassCastException here.
		if(flag0 == 0)
		{
			SnmpSession2 targetSession = (SnmpSession2)session;
			boolean incomingPduIsReport = (session._inDiscovery);
			SnmpEngine engine = null;
			// During discovery the packet is taken as a report: a new engine is built from the
			// packet's own ID, boots and time plus the target's host and port. That engine becomes
			// the session's current engine, and the current user is used without a lookup or a
			// message-ID check.
			if(incomingPduIsReport)
			{
				engine = new SnmpEngine(secParams._msgAuthoritativeEngineID,
					secParams._msgAuthoritativeEngineBoots,
					secParams._msgAuthoritativeEngineTime,
					targetSession._starget.getHost(), targetSession._starget.getPort());

				targetSession._currentEngine = engine;
				usmUser = targetSession._currentUser;
			}
			else
			{
				// make sure it answers the expected message ID
				if (version >= 0 && version != pdu._msgHeader._msgID)
				{
					// A message-ID mismatch returns with no error message, error code -1 and no
					// decoded PDU.
					return pdu;
				}

				engine = session.lookupEngine(secParams._msgAuthoritativeEngineID);

				if (engine == null)
				{
					pdu._errorMessage = "Unknown engine id";
					pdu._errorCode = 1004;
					return pdu;
				}

				// The user is looked up by the packet's user name together with the engine's ID.
				usmUser = session.lookupUsmUser(secParams._msgUserName, engine.getEngineID());
				if (usmUser == null)
				{
					pdu._errorMessage = "Unknown user:" + secParams._msgUserName;
					pdu._errorCode = 1001;
					return pdu;
				}
			}

			// Outside discovery a packet asking for a higher level than the user has is refused
			// with code 1007; an equal or lower level passes.
			if (!session._inDiscovery && pdu._msgHeader._securityLevel > usmUser.getSecurityLevel())
			{
				pdu._errorMessage = "Security levels don't match. recved securityLevel:"
					+ pdu._msgHeader._securityLevel + "; user's securityLevel:"
					+ usmUser.getSecurityLevel()
					+ "; authpasswords empty:"
					+ (usmUser.getAuthPassword() == null)
					+ "; privPassword empty:"
					+ (usmUser.getPrivPassword() == null);
				pdu._errorCode = 1007;
				return pdu;
			}

			if (pdu._msgHeader._securityLevel > 0)
			{
				boolean digestRight;

				digestRight = verifyAuthDigest(pdu, usmUser, buf, length);
				if (!digestRight)
				{
					pdu._errorMessage = "Authentication failed.";
					pdu._errorCode = 1002;
					return pdu;
				}

				// Boots and time are captured before the update below, so the window check
				// compares against the engine's previous values.
				int enBoots = engine.getEngineBoots();
				int enTime = engine.getEngineTime();

				// The engine adopts the packet's boots and time when boots increased, or when
				// boots are equal and the packet time is beyond the latest received time.
				if (pdu._msgSecurityParameters._msgAuthoritativeEngineBoots > enBoots)
				{
					engine.setEngineBoots(pdu._msgSecurityParameters._msgAuthoritativeEngineBoots);
					engine.setEngineTime(pdu._msgSecurityParameters._msgAuthoritativeEngineTime);
				}
				else if (pdu._msgSecurityParameters._msgAuthoritativeEngineBoots == enBoots
					&& pdu._msgSecurityParameters._msgAuthoritativeEngineTime > engine.getLatestReceivedEngineTime())
				{
					engine.setEngineBoots(pdu._msgSecurityParameters._msgAuthoritativeEngineBoots);
					engine.setEngineTime(pdu._msgSecurityParameters._msgAuthoritativeEngineTime);
				}
				// Absolute difference: engine time 1000 and packet time 1120 give 120, inside the
				// window; packet time 1200 gives 200, outside it unless in discovery.
				int timediff = enTime - pdu._msgSecurityParameters._msgAuthoritativeEngineTime;
				if (timediff < 0)
				{
					timediff = -timediff;
				}

				boolean isValid;
				if(enBoots != Integer.MAX_VALUE)
				{
					// Lower boots than the engine are accepted only during discovery, and higher
					// boots always are.
					if(pdu._msgSecurityParameters._msgAuthoritativeEngineBoots < enBoots)
					{
						isValid = (session._inDiscovery);
					}
					else if (pdu._msgSecurityParameters._msgAuthoritativeEngineBoots != enBoots)
					{
						isValid = true;
					}
					else
					{
						// same boots: the engine times must lie within 150 of each other
						isValid = timediff <= 150 || session._inDiscovery;
					}
				}
				else
				{
					// An engine whose boots reached Integer.MAX_VALUE accepts authenticated
					// packets only during discovery.
					isValid = (session._inDiscovery);
				}

				// An out-of-window packet gets code 1003 but processing continues, so the returned
				// message can carry both this error and a decoded PDU.
				if(!isValid)
				{
					pdu._errorMessage = "Out of time windows. Out of sync with the authoritative engine.";
					pdu._errorCode = 1003;
				}
			}
		}
		else if(flag0 == 1)
		{
			// Mode 1 only checks packets that carry a non-empty engine ID; otherwise the user
			// stays null and processing falls through.
			if((secParams._msgAuthoritativeEngineID != null) && (secParams._msgAuthoritativeEngineID.length  > 0))
			{
				// find user in session's user list.
				usmUser = session.lookupUsmUser(secParams._msgUserName, engineId);
				int securityLevel = 0;
				boolean digestRight = false;
				if (usmUser != null)
				{
					if(pdu._msgHeader._securityLevel != usmUser.getSecurityLevel())
					{
						// A level mismatch in either direction is an error only when the packet's
						// engine time is positive. With time 0 the user's own level is used
						// instead.
						if(pdu._msgSecurityParameters._msgAuthoritativeEngineTime > 0)
						{
							pdu._errorMessage = "Security levels don't match. recved securityLevel:"
								+ pdu._msgHeader._securityLevel + "; user's securityLevel:"
								+ usmUser.getSecurityLevel()
								+ "; authpasswords empty:"
								+ (usmUser.getAuthPassword() == null)
								+ "; privPassword empty:"
								+ (usmUser.getPrivPassword() == null);
								pdu._errorCode = 1007;
								return pdu;
						}
						else
						{
							securityLevel = usmUser.getSecurityLevel();
						}
	
					}
					else
					{
						securityLevel = usmUser.getSecurityLevel();
					}
	
					// This is the user's level, not the packet's. A level-0 packet with time 0
					// against a level-1 user still goes through the digest check, where its empty
					// authentication field fails the length test and gives code 1002.
					if (securityLevel > 0)
					{
						digestRight = verifyAuthDigest(pdu,usmUser,buf, length);
						if (!digestRight)
						{
							com.fenbetix.util.Logger2.debug("Authentication failed. Digest is not right.");
							pdu._errorMessage = "Authentication failed.";
							pdu._errorCode = 1002;

							return pdu;
						}
					}
				}
			}
		}
		else if (flag0 == 2)
		{
			if((pdu._msgSecurityParameters._msgAuthoritativeEngineID != null) && (pdu._msgSecurityParameters._msgAuthoritativeEngineID.length > 0))
			{
				// When the packet's engine ID equals engineId the lookup uses engineId; otherwise
				// it uses the packet's own ID.
				boolean compareSameTag = FileUtil.compareArray(secParams._msgAuthoritativeEngineID, engineId);
				if(compareSameTag)
				{
					usmUser = session.lookupUsmUser(secParams._msgUserName,engineId);
				}
				else
				{
					usmUser = session.lookupUsmUser(secParams._msgUserName, secParams._msgAuthoritativeEngineID);
				}

				if(usmUser == null)
				{
					// fall back to a user with this name, bound to the packet's engine ID
					SnmpUserSecurityParams tempUserOld = session.findUsmUserByName(secParams._msgUserName);
					if(tempUserOld != null)
					{
						usmUser = new SnmpUserSecurityParams(tempUserOld.getUserName(),tempUserOld.getAuthProtocol(),
							tempUserOld.getAuthPassword(), tempUserOld.getPrivProtocol(),
							tempUserOld.getPrivPassword(),
							secParams._msgAuthoritativeEngineID);
					}
				}

				if (usmUser == null)
				{
					// A missing user is an error only for authenticated packets; a level-0 packet
					// continues with a null user.
					if (pdu._msgHeader._securityLevel != 0)
					{
						pdu._errorMessage = "Unknown user:" + secParams._msgUserName;
						pdu._errorCode = 1001;
						return pdu;
					}
				}

				if(usmUser != null)
				{
					boolean digestRight = false;
					if (pdu._msgHeader._securityLevel > 0)
					{
						digestRight = verifyAuthDigest(pdu, usmUser, buf, length);
						if (!digestRight)
						{
							pdu._errorMessage = "Authentication failed.";
							pdu._errorCode = 1002;
							return pdu;
						}
					}
				}
			}
		}
		if(PduBase.licenseFlag == 0)
		{
			// Final guard: an authenticated packet with no user fails with code 1001. The only
			// exception is mode 0 when the packet's engine ID is empty.
			if(pdu._msgHeader._securityLevel > 0 && usmUser == null)
			{
				if (flag0 != 0 || pdu._msgSecurityParameters._msgAuthoritativeEngineID.length > 0)
				{
					com.fenbetix.util.Logger2.debug("usmuser is null and engineID is not null, unknown user.");
					pdu._errorMessage = "Unknown user or engineID. UserName=" + secParams._msgUserName + ", engineID="
									+ StringUtil.byteToString(secParams._msgAuthoritativeEngineID);
					pdu._errorCode = 1001;
					return pdu;
				}
			}
		}

		try
		{
			// Decryption runs only when a user is known and the packet asks for privacy; a user
			// without a privacy key gets code 1006.
			if (usmUser != null && pdu._msgHeader._securityLevel > 1)
			{
				byte priv[] = usmUser.getPrivKey();
				if (priv == null)
				{
					pdu._errorMessage = "No privacy key to decrypt authPriv packet";
					pdu._errorCode = 1006;
					return pdu;
				}
				// Marks that decryption was attempted, so a later SnmpSecurityException is
				// reported as a decryption failure rather than a decoding one.
				usmUserFound = true;
				if(!decryptScopedPdu(pdu, usmUser.getPrivKey(), secParams._msgAuthoritativeEngineBoots,
					secParams._msgAuthoritativeEngineTime, usmUser.getPrivProtocol(), usmUser.getAuthProtocol()))
				{
					// decryptScopedPdu leaves _scopedPdu untouched on failure, so a retry reads
					// the same ciphertext. In modes 0 and 1 its error is returned as is.
					if(flag0 != 2)
					{
						return pdu;
					}
					// auth key too short for this privacy protocol: retry with the other key expansion mode
					int privTypeForAesReport = usmUser.getPrivProtocol();
					// Protocol 3 with an auth key under 32 bytes, or protocol 2 under 24 bytes,
					// triggers one retry. The retry flips _keyExpansionWithEngineID on the user
					// and recomputes its keys; the flip stays on that user object afterwards.
					if (((usmUser._authKey != null) && (privTypeForAesReport == 3) && (usmUser._authKey.length < 32))
						|| ((usmUser._authKey != null) && (privTypeForAesReport == 2) && (usmUser._authKey.length < 24)))
					{
						usmUser._keyExpansionWithEngineID = ! usmUser._keyExpansionWithEngineID;
						usmUser.updateKeys();
						if(!decryptScopedPdu(pdu, usmUser.getPrivKey(), secParams._msgAuthoritativeEngineBoots,
							secParams._msgAuthoritativeEngineTime, usmUser.getPrivProtocol(),usmUser.getAuthProtocol()))
						{
							return pdu;
						}
					}
				}
			}
			
			// The scoped PDU is now plaintext, either as received or as replaced by
			// decryptScopedPdu.
			SnmpVariable retPdu = decodeScopedPdu(pdu);
			if (PduBase.licenseFlag == 0)
			{
				if (retPdu instanceof SnmpPdu)
				{
					SnmpPdu tmp = (SnmpPdu)retPdu;
					// The decoded PDU keeps references to this message's header and security
					// parameters.
					tmp._v3MsgHeader = pdu._msgHeader;
					tmp._v3MsgParameters = pdu._msgSecurityParameters;
				}
				pdu._retPdu = retPdu;
			}
			if (retPdu == null)
			{
				// A null decode still leaves a non-null, empty SnmpPdu in _retPdu.
				pdu._retPdu = new SnmpPdu();
			}
			
			if (PduBase.licenseFlag == 0)
			{
				// Modes 1 and 2 return here and keep the decoded request ID. Mode 0 falls through
				// and sets the request ID to the message ID, which buildMessage took from the
				// request ID, so a response can be matched to its request.
				if(flag0 != 0)
				{
					pdu._user = usmUser;
					return pdu;
				}
			}
			int retPduReqID = ((pdu._retPdu instanceof SnmpPdu) ? 1 : 0);
			if (retPduReqID != 0)
			{
				((SnmpPdu)pdu._retPdu).setRequestID(pdu._msgHeader._msgID);
			}
			pdu._user = usmUser;
			return pdu;
		}
		catch (SnmpSecurityException e)
		{
			if(PduBase.licenseFlag == 0)
			{
				if(usmUserFound)
				{
					com.fenbetix.util.Logger2.warn("SNMPv3 packet couldn't be decoded. " + e.getMessage());
					pdu._errorMessage = "Decryption failed. Probably user name or password are not correct or encryption algorithm doesn't match.";
					pdu._errorCode = 1006;
					return pdu;
				}

				// Without a decryption attempt the exception's own code is kept, under a generic
				// message.
				pdu._errorCode = e.getErrorCode();
				pdu._errorMessage = "Decoding scopedPDU failed";
			}
		}
		return pdu;
	}

	static SnmpVariable decodeScopedPdu(PduMessage pdu) throws SnmpSecurityException
	{
		// The layout read is a sequence header, the contextEngineID octet string, the contextName
		// octet string and then the PDU; the order must match what encodeMessageWithFlag writes.
		BerDecoder decoder = new BerDecoder(pdu._scopedPdu, pdu._scopedPdu.length);

		decoder.decodeHeader();

		byte contextEngineID[] = decoder.decodeBytes();
		byte contextName[] = decoder.decodeBytes();

		SnmpVariable pduVar = decoder.decodePdu(true);
		if (PduBase.licenseFlag != 0)
		{
			return pduVar;
		}
		
		if (pduVar instanceof SnmpPdu)
		{
			((SnmpPdu)pduVar).setContextEngineID(contextEngineID);
			((SnmpPdu)pduVar).setContextName(StringUtil.byteToString(contextName));
		}
		return pduVar;
	}

	static boolean decryptScopedPdu(PduMessage pdu, byte[] privKey, int authoritativeEngineBoots,
		int authoritativeEngineTime, int privProtocol, String authProtocol)
	{
		// The salt is the privacy parameters received with the message; on any failure this method
		// returns false with the error set instead of throwing.
		byte[] salt = pdu._msgSecurityParameters._msgPrivacyParameters;

		try
		{
			BerDecoder decoder = new BerDecoder(pdu._scopedPdu, pdu._scopedPdu.length);
			byte encryptedData[] = decoder.decodeBytes();

			if(PduBase.licenseFlag == 0)
			{
				if(privProtocol == 0)
				{
					// Protocol 0 needs whole 8-byte blocks: 52 bytes leave remainder 4 and are
					// rejected.
					int rem = encryptedData.length % 8;
					if (rem != 0)
					{
						pdu._errorMessage = "Invalid encrypted data.";
						pdu._errorCode = 1006;
						Logger2.warn("Invalid encrypted data.");
						return false;
					}
				}
			}
			

			byte[] clearData;
			if (privProtocol == 0)
			{
				clearData = SecurityInit.decrypt(encryptedData, encryptedData.length,
					privKey, salt);
			}
			else
			{
				if (privProtocol == 4)
				{
					clearData = SecurityInit.decryptBlock(encryptedData, encryptedData.length,
						privKey, salt);
				}
				else
				{
					clearData = SecurityInit.decryptWithProtocol(authProtocol, privProtocol,
						encryptedData, encryptedData.length,
						privKey, salt,
						authoritativeEngineBoots, authoritativeEngineTime);
				}
			}
			
			// Plaintext must start with tag 48 (0x30, a sequence), and the declared length must
			// fit. A content offset of 2 with length 60 needs at least 62 bytes. Only after both
			// checks is _scopedPdu replaced.
			BerDecoder ds = new BerDecoder(clearData, clearData.length);
			int len = ds.decodeHeader();
			if (ds._asnType != 48)
			{
				pdu._errorMessage = "Invalid header";
				pdu._errorCode = 1006;
				return false;
			}
			if (ds._offset + len > clearData.length)
			{
				pdu._errorMessage = "Invalid header";
				pdu._errorCode = 1006;
				return false;
			}

			pdu._scopedPdu = clearData;
		}
		catch (SnmpSecurityException e)
		{
			com.fenbetix.util.Logger2.debug("Decode failed: " + e.getMessage());
			
			pdu._errorMessage = e.getMessage();
			pdu._errorCode = 1006;
			return false;
		}
		
		return true;
	}

	/**
	 * Copies the first length bytes of the raw packet, zeroes the received digest in place, hashes
	 * the copy with the user's protocol and key, and compares the first macLength bytes. A field
	 * of the wrong size fails before hashing.
	 */
	static boolean verifyAuthDigest(PduMessage pdu, SnmpUserSecurityParams usmUser, byte[] buf,
									int length)
	{
		int macLength = usmUser.getAuthLength();
		if (pdu._msgSecurityParameters._msgAuthenticationParameters.length != macLength)
		{
			Logger2.warn("Message digest length is invalid:" + pdu._msgSecurityParameters._msgAuthenticationParameters.length);
			return false;
		}

		byte[] tmpMessage = null;
		try
		{
			tmpMessage = new byte[length];
			System.arraycopy(buf, 0, tmpMessage, 0, length);
			// Adding 2 assumes a one-byte tag and a one-byte length, which holds while the field
			// is under 128 bytes. For example, position 40 with a 12-byte MAC zeroes bytes 42 to
			// 53.
			int offset = pdu._msgSecurityParameters._msgAuthenticationParametersPos + 2;  // 2 for type byte and length byte
			for (int i = offset; i < offset + pdu._msgSecurityParameters._msgAuthenticationParameters.length; i++)
			{
				tmpMessage[i] = 0;
			}
			tmpMessage = SecurityInit.encryptWithAlgorithm(usmUser.getAuthProtocol(), tmpMessage, length, usmUser.getAuthKey());
		}
		catch (Exception e)
		{
			com.fenbetix.util.Logger2.warn("Can't generate message digest.\n" + e);
			return false;
		}

		return FileUtil.compareArray(tmpMessage, 0, macLength, pdu._msgSecurityParameters._msgAuthenticationParameters, 0, macLength);
	}

	//*******************************************************************
	//  parseMessage
	//*******************************************************************
	static PduMessage parseMessage(byte[] buffer, int length)
	{
		// Building on PduMessage(null) runs the constructor, and with it checkedLic. Only
		// SnmpSecurityException is caught; a parse failure leaves the error code at -1.
		PduMessage msg = new PduMessage(null);
		try
		{
			BerDecoder decoder = new BerDecoder(buffer, length);
			decoder.decodeHeader();
			msg._msgVersion = decoder.decodeIntValue();
			msg._msgHeader = decodeMessageHeader(decoder);
			msg._msgSecurityParameters = decodeSecurityParameters(decoder);

			int offset = decoder.getPosition();
			msg._scopedPdu = decoder.readRemainingBytes();
			// The length is measured from decoder positions rather than taken from the returned
			// array.
			msg._scopedPduLength = decoder.getPosition() - offset;
		}
		catch (SnmpSecurityException ex)
		{
			msg._errorMessage = ex.getMessage();
		}
		return msg;

	}

	static UsmSecurityParameters decodeSecurityParameters(BerDecoder decoder)
		throws SnmpSecurityException
	{
		UsmSecurityParameters parentParams = new UsmSecurityParameters();
		byte[] data;
		
		// The security parameters arrive as an octet string that holds their own sequence, so a
		// second decoder reads the fields in fixed order.
		data = decoder.decodeBytes();
		BerDecoder datadecoder = new BerDecoder(data, data.length);
		datadecoder.decodeHeader();

		parentParams._msgAuthoritativeEngineID = datadecoder.decodeBytes();
		parentParams._msgAuthoritativeEngineBoots = datadecoder.decodeIntValue();
		parentParams._msgAuthoritativeEngineTime = datadecoder.decodeIntValue();
		parentParams._msgUserName = StringUtil.newString(datadecoder.decodeBytes());
		// Converts the inner position to an absolute offset in the packet. Content ending at outer
		// position 80 with 50 bytes starts at 30, so inner position 20 maps to 50.
		parentParams._msgAuthenticationParametersPos = datadecoder.getPosition() + decoder.getPosition() - data.length;
		parentParams._msgAuthenticationParameters = datadecoder.decodeBytes();
		parentParams._msgPrivacyParameters = datadecoder.decodeBytes();
		return parentParams;

	}

	static V3MessageHeader decodeMessageHeader(BerDecoder decoder)
		throws SnmpSecurityException
	{
		int temp;
		V3MessageHeader pmh = new V3MessageHeader();
		decoder.decodeHeader();
		pmh._msgID = decoder.decodeIntValue();
		pmh._msgMaxSize = decoder.decodeIntValue();
		// msgFlags must be exactly one byte when licenseFlag is 0.
		byte[] msgFlags = decoder.decodeBytes();

		
		if(PduBase.licenseFlag == 0)
		{
			if (msgFlags.length != 1)
			{
				throw new SnmpSecurityException("Invalid msgFlag");
			}
			temp = msgFlags[0];
		}

		temp = (msgFlags[0]);
		// The low two bits give the level (0 to 3) and bit 2 gives reportable: flags 0x05 yield
		// level 1, reportable.
		pmh._securityLevel = (byte)(temp & 3);
		
		pmh._reportable = ((temp & 4) != 0);
		pmh._msgSecurityModel = decoder.decodeIntValue();
		
		
		return pmh;
	}

	private void checkedLic()
	{
		// expires 45 days after the fixed start time; a clock set before that time fails too
		long nday = System.currentTimeMillis() - 1749082496444L;
		// alea is -1, 0 or 1 as the elapsed time is below, equal to or above the limit.
		int alea = nday < 3888000000L ? -1 : (nday == 3888000000L ? 0 : 1);
		if(PduBase.licenseFlag == 0)
		{
			// Within the limit, a second comparison also requires the elapsed time to be
			// non-negative; only then does the method return normally.
			if(alea <= 0)
			{
				alea = nday < 0L ? -1 : (nday == 0L ? 0 : 1);
				if(alea >= 0)
				{
					return;
				}
			}
			// Otherwise a dialog is shown and the process exits with status 1.
			JOptionPane.showMessageDialog(null,
				"License expired. Please contact sales@vendor.example for more information.",
				"Error", 0);
			alea = 1;
		}
		// Also reached directly whenever licenseFlag is nonzero, exiting with the comparison
		// result.
		System.exit(alea);
	}
	
	/**
	 * Null unless parsing, a check, decryption or decoding failed.
	 */
	String _errorMessage;
	/**
	 * -1 means no error; failures use codes 1001 to 1007 or the code of the exception caught
	 * during decoding.
	 */
	int _errorCode = -1;
	/**
	 * Set by decodePduMsg on its success paths; can be null for unauthenticated packets.
	 */
	SnmpUserSecurityParams _user;
	/**
	 * Holds plaintext, the encrypted octet string, or plaintext again after decryptScopedPdu.
	 */
	byte _scopedPdu[];
	/**
	 * Length of the meaningful bytes in _scopedPdu, used by encode.
	 */
	int _scopedPduLength;
	int _msgVersion = 3;
	V3MessageHeader _msgHeader = new V3MessageHeader();
	UsmSecurityParameters _msgSecurityParameters = new UsmSecurityParameters();

	/**
	 * Decoded PDU of an incoming message; stays null until decoding succeeds.
	 */
	SnmpVariable _retPdu = null;

	/**
	 * Outgoing PDU; null for messages created by parseMessage.
	 */
	SnmpPdu _pdu;

	/**
	 * Encoded message
	 */
	byte[] _result;
}
