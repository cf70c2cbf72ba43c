/*
 * Encodes a reply SnmpPdu and hands the bytes to a DatagramSender. The first sendPdu builds an
 * SNMPv3 PduMessage, taking the context engine ID, context name, user, message ID and security
 * level from the received PduMessage. The second BER-encodes a community-based message with the
 * PDU's own version and community, and retries with an error status when encoding fails. Both
 * return without sending when sender is null, and both hex-dump the bytes when the log level is 0.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.net.InetAddress;

class PduSender
{
	public static void sendPdu(SnmpPdu pdu, PduMessage pduMessageReceived,
							   DatagramSender sender, InetAddress address, int port, byte[] engineId,
							   int engineTime, int engineBoots, SnmpSession session, boolean enableEncryption)
			throws java.io.IOException
	{
		final int licenseFlag = PduBase.licenseFlag;

		if(sender == null)
		{
			return;
		}

		byte[] data = null;
		int len = 0;

		pdu.setContextEngineID(pduMessageReceived.getContextEngineID());
		String contextName = pduMessageReceived.getContextName();
		// When PduBase.licenseFlag is 0, a null context name is replaced with an empty one, so the
		// reply always carries a context name.
		if(licenseFlag == 0)
		{
			if(contextName == null)
			{
				contextName = "";
			}
			pdu.setContextName(contextName);
		}
		PduMessage pduMessage = new PduMessage(pdu);

		SnmpUserSecurityParams user = pduMessageReceived._user;
		try
		{
			if(licenseFlag == 0)
			{
				// If the request has no stored security parameters, a user is built from the
				// received user name and this engine's ID, with the remaining fields null or zero.
				if(user == null)
				{
					user = new SnmpUserSecurityParams(pduMessageReceived.getUserName(), null, 0,
							(byte)0, null, null, engineId, true);
				}
				pduMessage._msgSecurityParameters._msgAuthoritativeEngineTime = engineTime;
				pduMessage._msgSecurityParameters._msgAuthoritativeEngineBoots = engineBoots;
			}
			byte securityLevel;
			if(licenseFlag == 0)
			{
				// A request that produced an error message is answered at security level 0 rather
				// than at the request's own level.
				if(pduMessageReceived.getErrorMessage() != null)
				{
					securityLevel = 0;
				}
				else
				{
					securityLevel = pduMessageReceived.getSecurityLevel();
				}
			}
			else
			{
				securityLevel = pduMessageReceived.getSecurityLevel();
			}

			// buildMessage returns the encoded length. If it throws SnmpException, data stays null
			// and len stays 0, so the later null check skips the send.
			len = pduMessage.buildMessage(engineId, engineTime, engineBoots, session, user,
					securityLevel, pduMessageReceived.getMsgID(), enableEncryption);
			data = pduMessage.getResult();
		}
		catch(SnmpException e)
		{
			Logger2.error(e);
		}
		if(Logger2.getLevelInt() == 0)
		{
			Logger2.debug("SEND UDP data length = " + len + ", to " + address);
			Logger2.hexDump(data, 0, len);
		}

		if(data != null)
		{
			if(licenseFlag == 0)
			{
				if(sender == null)
				{
					return;
				}
			}
			sender.send(address, port, data, len);
		}
	}

	/**
	 * The PDU is changed in place when encoding fails, so after this call the caller's PDU may
	 * have lost its varbinds or gained an error status.
	 */
	protected static void sendPdu(SnmpPdu pdu, DatagramSender sender, InetAddress address, int port,
								  boolean enableEncryption)
			throws IOException
	{
		final int licenseFlag = PduBase.licenseFlag;

		if(sender == null)
		{
			return;
		}

		byte[] res = null;
		int len = 0;
		int version = pdu.getVersion();
		String comm = pdu.getCommunity();

		BerEncoder berEncoder = new BerEncoder();
		try
		{
			berEncoder.encodeMessageWithFlag(pdu, version, comm, null, enableEncryption);
		}
		catch(BufferOverflowException bof)
		{
			// too large response PDU, add error of tooBig
			pdu.removeAllVarBinds();
			pdu.setErrorStatus(1);
			// Once the varbinds are gone the reply is small enough to encode. The encoder must be
			// reset first so the failed partial encoding is discarded.
			try
			{
				berEncoder.reset();
				berEncoder.encodeMessageWithFlag(pdu, version, comm, null, enableEncryption);
			}
			catch(SnmpException e)
			{
				Logger2.error(e);
				return;
			}
		}
		catch(SnmpException e)
		{
			Logger2.error(e);
			try
			{
				// Any other encoding failure is retried with error status 5 on the same varbinds.
				// If the retry also fails, the error is only logged, and whatever buffer and
				// length the encoder then holds are still sent.
				pdu.setErrorStatus(5);
				berEncoder.reset();
				berEncoder.encodeMessageWithFlag(pdu, version, comm, null, enableEncryption);
			}
			catch(Exception ex)
			{
				Logger2.error(ex);
			}
		}

		res = berEncoder.getBuffer();
		len = berEncoder.getLength();
		if(licenseFlag == 0)
		{
			if(Logger2.getLevelInt() == 0)
			{
				Logger2.debug("SEND UDP data length = " + len + ", to " + address);
				Logger2.hexDump(res, 0, len);
			}
		}
		else
		{
			Logger2.hexDump(res, 0, len);
		}

		if(licenseFlag == 0)
		{
			if(sender == null)
			{
				return;
			}
		}
		sender.send(address, port, res, len);
	}
}
