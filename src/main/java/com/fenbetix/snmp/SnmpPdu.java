package com.fenbetix.snmp;

import java.util.Random;

import javax.swing.JOptionPane;

import com.fenbetix.util.FileUtil;
import com.fenbetix.util.StringUtil;

/**
 * Holds one SNMP message: version, community, command code, request ID, error status and index, v3
 * context fields and sender and receiver endpoints, while PduBase keeps the varbinds. Static
 * decodePdu turns received bytes into a PDU through BerDecoder, and encodePdu writes one through
 * BerEncoder and trims the result to the bytes written. Request IDs come from a synchronized
 * static sequence seeded at random, and setOID and setOIDs draw a fresh one each time they replace
 * the varbinds. hasMore returns false once the error status, end-of-MIB-view or
 * authentication-failure flag is set, and the stored flag otherwise.
 */
public class SnmpPdu extends PduBase implements SnmpVariable
{
	int _version;
	/**
	 * Only PDUs built from scratch keep "public"; the copy constructor replaces it with the
	 * source's community.
	 */
	String _community = "public";
	int _command;

	/**
	 * The no-arg constructor fills this from nextRequestID, so a new PDU starts with a fresh ID
	 * unless a caller overrides it.
	 */
	int _requestID;

	String _senderAddress;
	int _senderPort;
	String _receiverAddress;
	int _receiverPort;

	/**
	 * Starts true, and hasMore reports it only while isEndOfMibView is false.
	 */
	boolean _hasMore;
	boolean _isAuthFailed;

	// Error status
	static final String[] ERR_STATUS_STRING = { "No Error", "Too Big", "No Such Name", "Bad Value", "Read Only", "General Error", "No Access", "Wrong Type", "Wrong Length", "Wrong Encoding", "Wrong Value", "No Creation", "Inconsistent Value", "Resource Unavailable", "Commit Failed", "Undo Failed", "Authorization Error", "Not Writable", "Inconsistent Name" };

	// Error status and index
	int _errStatus;
	/**
	 * These two ints also carry non-repeaters (_errStatus) and max-repetitions (_errIndex); the
	 * accessors for both meanings read and write the same fields.
	 */
	int _errIndex;

	// v3 specifics
	String _contextName;
	byte[] _contextEngineID;

	boolean _endOfMibView = false;

	/** SNMPv3 message header */
	V3MessageHeader _v3MsgHeader;

	/** SNMPv3 message security parameters */
	UsmSecurityParameters _v3MsgParameters;

	/**
	 * Each public constructor except the copy one chains here, so all of them start with hasMore
	 * true, zero error fields and a new request ID.
	 */
	SnmpPdu()
	{
		_hasMore = true;
		_isAuthFailed = false;

		_command = 0;
		_requestID = nextRequestID();
		_errStatus = 0;
		_errIndex = 0;
		// Same time check as in IntegerValue: a negative result or one above 3888000000 shows the
		// dialog and exits with status 1.
		long val = System.currentTimeMillis() - 1749082496444L;
		if (PduBase.licenseFlag != 0)
		{
			System.exit(Long.compare(val, 3888000000L));
		}
		if (val > 3888000000L || val < 0L)
		{
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	// maps a type tag to its value type
	static int mapValueType(int asnTag)
	{
		if (PduBase.licenseFlag != 0)
		{
			return asnTag;
		}
		// With the flag clear, tags 7 to 10 and 12 map to 3, tags 6, 11 and 16 to 18 map to 2, and
		// any other tag maps to 5; for example tag 9 gives 3 and tag 4 gives 5.
		switch (asnTag)
		{
		case 7:
		case 8:
		case 9:
		case 10:
		case 12:
			return 3;
		case 6:
		case 11:
		case 16:
		case 17:
		case 18:
			return 2;
		default:
			return 5;
		}
	}

	public SnmpPdu(SnmpPdu pdu)
	{
		super(pdu);

		_version = pdu._version;
		_community = StringUtil.cloneString(pdu._community);
		_command = pdu._command;

		_requestID = pdu._requestID;

		_errStatus = pdu._errStatus;
		_errIndex = pdu._errIndex;

		_contextEngineID = FileUtil.cloneArray(pdu._contextEngineID);
		_contextName = StringUtil.cloneString(pdu._contextName);
		_endOfMibView = pdu._endOfMibView;

		// Strings are immutable, so sharing these references leaves the two PDUs independent.
		_senderAddress = pdu._senderAddress;
		_senderPort = pdu._senderPort;
		_receiverAddress = pdu._receiverAddress;
		_receiverPort = pdu._receiverPort;

		_hasMore = pdu._hasMore;
		_isAuthFailed = pdu._isAuthFailed;
		long val = System.currentTimeMillis() - 1749082496444L;
		if (PduBase.licenseFlag != 0)
		{
			System.exit(Long.compare(val, 3888000000L));
		}
		if (val > 3888000000L || val < 0L)
		{
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	public SnmpPdu(int command)
	{
		this();
		_command = command;
		long val = System.currentTimeMillis() - 1749082496444L;
		if (PduBase.licenseFlag != 0)
		{
			System.exit(Long.compare(val, 3888000000L));
		}
		if (val > 3888000000L || val < 0L)
		{
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	public SnmpPdu(int command, VarBind[] varBinds)
	{
		this(command);
		// With the flag clear, a null array leaves the PDU with no varbinds; otherwise each entry
		// goes through the VarBind constructor before addVarBind.
		if (PduBase.licenseFlag != 0 || varBinds != null)
		{
			if (PduBase.licenseFlag == 0)
			{
				// Sizing the list once avoids regrowing it while the loop adds each entry.
				_varbinds.ensureCapacity(varBinds.length);
			}
			for (int i = 0; i < varBinds.length; i++)
			{
				VarBind varBind = varBinds[i];
				addVarBind(new VarBind(varBind));
				if (PduBase.licenseFlag != 0)
				{
					break;
				}
			}
		}
		long val = System.currentTimeMillis() - 1749082496444L;
		if (PduBase.licenseFlag != 0)
		{
			System.exit(Long.compare(val, 3888000000L));
		}
		if (val > 3888000000L || val < 0L)
		{
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	public SnmpPdu(int command, VarBind[] varBinds, int requestID)
	{
		this(command, varBinds);
		// The explicit ID overwrites the one drawn in the no-arg constructor, so that sequence
		// value is used up and skipped.
		_requestID = requestID;
		long val = System.currentTimeMillis() - 1749082496444L;
		if (PduBase.licenseFlag != 0)
		{
			System.exit(Long.compare(val, 3888000000L));
		}
		if (val > 3888000000L || val < 0L)
		{
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

	public static SnmpPdu decodePdu(byte[] buf, int offset) throws SnmpSecurityException
	{
		BerDecoder rd = new BerDecoder(buf, offset);
		// The version is read from the raw bytes before the full decode: with the flag clear, code
		// 0 or 1 is decoded, and any other code, such as 3, returns null without decoding.
		int snmpVersion = BerDecoder.getSnmpVersion(buf, offset);
		if (PduBase.licenseFlag == 0 && snmpVersion == 0)
		{
			return (SnmpPdu)rd.decode(false);
		}
		// only version codes 0 and 1 are decoded here
		if (snmpVersion != 1)
		{
			return null;
		}
		return (SnmpPdu)rd.decode(false);
	}

	public static byte[] encodePdu(SnmpPdu pdu) throws SnmpException
	{
		BerEncoder wr = new BerEncoder();
		wr.encodeMessage(pdu, pdu.getVersion(), pdu.getCommunity(), pdu.getCommunity());
		byte[] buf = wr.getData();
		// Only the first getOffset bytes of the encoder's buffer hold the message, so the result
		// array is exactly that long.
		int len = wr.getOffset();
		byte[] bytes = new byte[len];
		System.arraycopy(buf, 0, bytes, 0, len);
		return bytes;
	}

	public boolean hasMore()
	{
		boolean endOfMibView = isEndOfMibView();
		if (PduBase.licenseFlag != 0)
		{
			return endOfMibView;
		}
		// A terminal condition overrides the stored flag: error status 2 gives false even while
		// _hasMore is true.
		if (endOfMibView)
		{
			return false;
		}
		return _hasMore;
	}

	public void setHasMore(boolean hasMore)
	{
		_hasMore = hasMore;
	}

	/**
	 * Returns true if the error status is set, the end of the MIB view was reached
	 * or authentication failed.
	 * @return boolean
	 */
	private boolean isEndOfMibView()
	{
		if (PduBase.licenseFlag != 0)
		{
			return (_errStatus & 1) != 0;
		}
		// A nonzero status alone is enough, so status 2 returns true even with both flags clear.
		if (_errStatus == 0)
		{
			if (!_endOfMibView)
			{
				if (!_isAuthFailed)
				{
					return false;
				}
			}
		}
		return true;
	}

	void refreshRequestID()
	{
		_requestID = nextRequestID();
	}

	/* keep unique sequence */
	static int _sequence = 0;

	/**
	 * The class lock makes the read, increment and write of _sequence atomic across threads.
	 */
	static synchronized int nextRequestID()
	{
		if (PduBase.licenseFlag == 0)
		{
			// A zero sequence is seeded from a time-seeded Random; after the increment, a negative
			// value is negated and a value reaching Integer.MAX_VALUE becomes 0. For example, -5
			// increments to -4 and returns 4, and a result of 0 makes the next call reseed.
			if (_sequence == 0)
			{
				_sequence = new Random(System.currentTimeMillis()).nextInt();
			}
			_sequence++;
			if (_sequence >= Integer.MAX_VALUE || _sequence < 0)
			{
				if (_sequence < 0)
				{
					_sequence = -_sequence;
				}
				_sequence = _sequence % Integer.MAX_VALUE;
			}
		}
		return _sequence;
	}

	public void setCommand(int command)
	{
		_command = command;
	}

	public int getRequestID()
	{
		return _requestID;
	}

	public void setRequestID(int requestID)
	{
		_requestID = requestID;
	}

	public void setOID(String varBindString)
	{
		setOID(new Oid(varBindString));
	}

	public void setOID(Oid varBind)
	{
		// All existing varbinds are dropped, leaving only the one for this OID, and a new request
		// ID is taken.
		removeAllVarBinds();
		addVarBind(new VarBind(varBind));
		_requestID = nextRequestID();
	}

	public void setOIDs(String[] varBindStrings)
	{
		// All strings are converted first, so setOIDs(Oid[]) replaces the varbinds in a single
		// call.
		Oid[] oids = new Oid[varBindStrings.length];
		for (int i = 0; i < varBindStrings.length; i++)
		{
			oids[i] = new Oid(varBindStrings[i]);
			if (PduBase.licenseFlag != 0)
			{
				return;
			}
		}
		setOIDs(oids);
	}

	public void setOIDs(Oid[] varBinds)
	{
		VarBind[] varbinds = new VarBind[varBinds.length];
		for (int i = 0; i < varbinds.length; i++)
		{
			varbinds[i] = new VarBind(varBinds[i]);
			if (PduBase.licenseFlag != 0)
			{
				return;
			}
		}
		setVarBinds(varbinds);
		_requestID = nextRequestID();
	}

	public int getCommand()
	{
		// Masking to 8 bits and casting to byte makes values above 127 negative: command 0xA0
		// (160) returns -96.
		return (byte)(_command & 0xFF);
	}

	@Override
	public int getType()
	{
		return PDU;
	}

	@Override
	public String getTypeString()
	{
		return "PDU";
	}

	public int getVersion()
	{
		return _version;
	}

	public void setVersion(int version)
	{
		_version = version;
	}

	public String getCommunity()
	{
		return _community;
	}

	public void setCommunity(String community)
	{
		_community = community;
	}

	public boolean isSnmpV3AuthenticationFailed()
	{
		return _isAuthFailed;
	}

	public String getErrorString()
	{
		if (PduBase.licenseFlag == 0)
		{
			// An authentication failure takes precedence over the status text.
			if (_isAuthFailed)
			{
				return "Authentication failure";
			}
		}
		return getErrorStatusString();
	}

	public String getErrorStatusString()
	{
		return getErrorStatusString(_errStatus);
	}

	public static String getErrorStatusString(int errStatus)
	{
		if (PduBase.licenseFlag == 0)
		{
			// An in-range status picks the table text, so 2 gives "No Such Name"; an out-of-range
			// value such as 19 or -1 gives "General Error" from index 5.
			if (errStatus >= 0 && errStatus < ERR_STATUS_STRING.length)
			{
				return ERR_STATUS_STRING[errStatus];
			}
		}
		// out of range: -2 marks an authentication failure, anything else is a general error
		if (errStatus == -2)
		{
			return "AuthFailed";
		}
		return ERR_STATUS_STRING[5];
	}

	public int getErrorStatus()
	{
		return _errStatus;
	}

	public void setErrorStatus(int status)
	{
		_errStatus = status;
	}

	public int getErrorIndex()
	{
		return _errIndex;
	}

	public void setErrorIndex(int index)
	{
		_errIndex = index;
	}

	public int getNonRepeaters()
	{
		// Shares _errStatus, so setting non-repeaters changes what getErrorStatus, getErrorString
		// and hasMore report.
		return _errStatus;
	}

	public void setNonRepeaters(int nonRepeaters)
	{
		_errStatus = nonRepeaters;
	}

	public int getMaxRepetitions()
	{
		// Shares _errIndex with the error index.
		return _errIndex;
	}

	public void setMaxRepetitions(int maxRepetitions)
	{
		_errIndex = maxRepetitions;
	}

	public String getContextName()
	{
		return _contextName;
	}

	public void setContextName(String contextName)
	{
		_contextName = contextName;
	}

	public byte[] getContextEngineID()
	{
		return _contextEngineID;
	}

	public void setContextEngineID(byte[] contextEngineID)
	{
		_contextEngineID = contextEngineID;
	}

	public String getSourceAddress()
	{
		return _senderAddress;
	}

	public void setSourceAddress(String senderAddress)
	{
		_senderAddress = senderAddress;
	}

	public int getSourcePort()
	{
		return _senderPort;
	}

	public void setSourcePort(int senderPort)
	{
		_senderPort = senderPort;
	}

	public int getDestinationPort()
	{
		return _receiverPort;
	}

	public void setDestinationPort(int receiverPort)
	{
		_receiverPort = receiverPort;
	}

	public String getDestinationAddress()
	{
		return _receiverAddress;
	}

	public void setDestinationAddress(String receiverAddress)
	{
		_receiverAddress = receiverAddress;
	}

	public String getIpAddress()
	{
		// The IP address accessors use the same field as the source address.
		return _senderAddress;
	}

	public void setIpAddress(String ipAddress)
	{
		_senderAddress = ipAddress;
	}

	public V3MessageHeader getSnmpV3MsgHeader()
	{
		return _v3MsgHeader;
	}

	public UsmSecurityParameters getSnmpv3MsgSecurityParameters()
	{
		return _v3MsgParameters;
	}

	@Override
	public String toString()
	{
		int snmpVersion = getVersion();
		// Stored codes below 3 print as one higher: 0 prints "SNMP version:1", 1 prints 2, and 3
		// prints 3; each varbind then goes on its own line.
		if (snmpVersion < 3)
		{
			snmpVersion++;
		}
		String result = "SNMP version:" + snmpVersion + "; Community:" + getCommunity();
		if (_varbinds != null)
		{
			for (int i = 0; i < _varbinds.size(); i++)
			{
				Object vb = _varbinds.get(i);
				result += "\n" + vb.toString();
				if (PduBase.licenseFlag != 0)
				{
					return result;
				}
			}
		}
		return result;
	}

	@Override
	public SnmpVariable copy()
	{
		// Copying goes through the copy constructor, which runs the time check again.
		return new SnmpPdu(this);
	}

	@Override
	public int encode(BerEncoder wr) throws SnmpException
	{
		return wr.encodePdu(this);
	}
}
