/*
 * Builds and reads AgentX PDUs as byte arrays. getBytes first writes the optional context and the
 * subclass's encodePayload into a scratch buffer, then puts the 20-byte header, which carries the
 * resulting length, in front of them. parse does the reverse: it picks the subclass from the type
 * byte through newPdu, sets the buffer's byte order from the flags and limits the buffer to the
 * declared payload before decodePayload runs. Static helpers encode and decode the shared wire
 * pieces: padded octet strings, prefix-compressed object identifiers and typed varbinds.
 */
package com.fenbetix.snmp.agent.agentx;

import com.fenbetix.snmp.Counter32;
import com.fenbetix.snmp.Counter64;
import com.fenbetix.snmp.Gauge32;
import com.fenbetix.snmp.Gauge322;
import com.fenbetix.snmp.HexCodec;
import com.fenbetix.snmp.IntegerValue;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.Null;
import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.Opaque;
import com.fenbetix.snmp.SnmpVariable;
import com.fenbetix.snmp.TimeTicks;
import com.fenbetix.snmp.VarBind;

import java.math.BigInteger;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.util.Vector;

/**
 * An AgentX PDU (RFC 2741): the 20-byte header (version 1, type, flags, session, transaction and
 * packet IDs, payload length), an optional context and a payload that each PDU type encodes.
 * PDUs are written in network byte order; parse reads either order, as the header flag says.
 */
public abstract class AgentXPdu
{
	public static final int OPEN = 1;
	public static final int CLOSE = 2;
	public static final int REGISTER = 3;
	public static final int UNREGISTER = 4;
	public static final int GET = 5;
	public static final int GET_NEXT = 6;
	public static final int GET_BULK = 7;
	public static final int TEST_SET = 8;
	public static final int COMMIT_SET = 9;
	public static final int UNDO_SET = 10;
	public static final int CLEANUP_SET = 11;
	public static final int NOTIFY = 12;
	public static final int PING = 13;
	public static final int INDEX_ALLOCATE = 14;
	public static final int INDEX_DEALLOCATE = 15;
	public static final int RESPONSE = 18;

	/**
	 * Header flag bits. NON_DEFAULT_CONTEXT marks that a context string comes before the payload,
	 * and NETWORK_BYTE_ORDER selects big-endian integers.
	 */
	static final int INSTANCE_REGISTRATION = 0x01;
	static final int NEW_INDEX = 0x02;
	static final int ANY_INDEX = 0x04;
	static final int NON_DEFAULT_CONTEXT = 0x08;
	static final int NETWORK_BYTE_ORDER = 0x10;

	public static final int HEADER_LENGTH = 20;

	int _type;
	/**
	 * Starts with the network-byte-order bit set, so a new PDU reports big-endian, which is the
	 * order getBytes writes.
	 */
	int _flags = NETWORK_BYTE_ORDER;
	int _sessionID;
	/**
	 * Transaction ID, packet ID and payload length are unsigned 32-bit values on the wire. They
	 * are kept as long so parse can store them without a sign, and getBytes writes only their low
	 * 32 bits.
	 */
	long _transactionID;
	long _packetID;
	long _payloadLength;
	String _context;

	protected AgentXPdu(int type)
	{
		_type = type;
	}

	public int getType()
	{
		return _type;
	}

	public void setType(int type)
	{
		_type = type;
	}

	public int getSessionID()
	{
		return _sessionID;
	}

	public void setSessionID(int sessionID)
	{
		_sessionID = sessionID;
	}

	public long getTransactionID()
	{
		return _transactionID;
	}

	public void setTransactionID(long transactionID)
	{
		_transactionID = transactionID;
	}

	public long getPacketID()
	{
		return _packetID;
	}

	public void setPacketID(long packetID)
	{
		_packetID = packetID;
	}

	/**
	 * The payload length of the header: set by parse and by getBytes.
	 */
	public long getPayloadLength()
	{
		return _payloadLength;
	}

	public boolean getNetworkByteOrder()
	{
		return (_flags & NETWORK_BYTE_ORDER) != 0;
	}

	public String getContext()
	{
		return _context;
	}

	/**
	 * Null or "" is the default context.
	 */
	public void setContext(String context)
	{
		_context = context == null || context.length() == 0 ? null : context;
	}

	/**
	 * Only a GetBulk PDU has repeaters; 0 for the others.
	 */
	public int getNonRepeaters()
	{
		return 0;
	}

	public int getMaxRepetitions()
	{
		return 0;
	}

	/**
	 * Whether the PDU type carries a context field (RFC 2741 6.1: every PDU from Register on,
	 * except Response, CommitSet, UndoSet and CleanupSet).
	 */
	boolean hasContext()
	{
		// Example: GET (5) passes all three tests, so it has a context. COMMIT_SET (9) falls in
		// the range 9 to 11, and Open (1) and Close (2) are below REGISTER, so none of these has
		// one.
		return _type >= REGISTER && _type != RESPONSE && (_type < COMMIT_SET || _type > CLEANUP_SET);
	}

	abstract void encodePayload(ByteBuffer out);

	abstract void decodePayload(ByteBuffer in) throws ParseException;

	/**
	 * The whole PDU, header and payload, in network byte order.
	 */
	public byte[] getBytes()
	{
		// Context and payload are staged here first because the header needs their total length.
		// Together they must fit in 65536 bytes.
		ByteBuffer body = ByteBuffer.allocate(65536);
		// The output is always big-endian, so that bit is forced on. The context bit is cleared
		// and set again only when a context is written, so a flag left over from parse cannot
		// claim a context that is not there.
		int flags = (_flags | NETWORK_BYTE_ORDER) & ~NON_DEFAULT_CONTEXT;
		if (hasContext() && _context != null)
		{
			flags |= NON_DEFAULT_CONTEXT;
			putOctetString(body, _context.getBytes());
		}
		encodePayload(body);
		// Flags and payload length are stored back so that the getters match the bytes just
		// produced.
		_flags = flags;
		_payloadLength = body.position();
		ByteBuffer out = ByteBuffer.allocate(HEADER_LENGTH + body.position());
		// Version 1, type, flags and a reserved zero byte come first. The four 32-bit fields
		// follow in big-endian order, which is the ByteBuffer default.
		out.put((byte) 1).put((byte) _type).put((byte) flags).put((byte) 0);
		out.putInt(_sessionID).putInt((int) _transactionID).putInt((int) _packetID).putInt(body.position());
		out.put(body.array(), 0, body.position());
		return out.array();
	}

	/**
	 * Reads the first PDU of buf. Extra bytes after it are left alone.
	 */
	public static AgentXPdu parse(byte[] buf) throws ParseException
	{
		if (buf == null || buf.length < HEADER_LENGTH)
			throw new ParseException("AgentX PDU shorter than its header", 0);
		if (buf[0] != 1)
			throw new ParseException("AgentX version " + buf[0] + " is not supported", 0);
		int type = buf[1] & 0xFF;
		int flags = buf[2] & 0xFF;
		ByteBuffer in = ByteBuffer.wrap(buf);
		// Every later getInt and getShort follows this order, including those inside decodePayload
		// and the helpers.
		in.order((flags & NETWORK_BYTE_ORDER) != 0 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
		in.position(4);
		AgentXPdu pdu = newPdu(type);
		pdu._flags = flags;
		pdu._sessionID = in.getInt();
		// Masking keeps the unsigned value: a wire value of 0xFFFFFFFF becomes 4294967295, not -1.
		pdu._transactionID = in.getInt() & 0xFFFFFFFFL;
		pdu._packetID = in.getInt() & 0xFFFFFFFFL;
		pdu._payloadLength = in.getInt() & 0xFFFFFFFFL;
		// Example: a 30-byte buffer leaves 10 payload bytes, so a declared length of 12 is refused
		// here rather than failing partway through decoding.
		if (pdu._payloadLength > buf.length - HEADER_LENGTH)
			throw new ParseException("AgentX payload length " + pdu._payloadLength + " exceeds the data", 16);
		// The limit makes remaining() end at this PDU's payload, which getVarBinds relies on to
		// stop. It also leaves any trailing bytes unread.
		in.limit(HEADER_LENGTH + (int) pdu._payloadLength);
		try
		{
			// A context is read only when the flag is set and the type carries one, so the flag on
			// a Response, for example, is ignored.
			if ((flags & NON_DEFAULT_CONTEXT) != 0 && pdu.hasContext())
				pdu._context = new String(getOctetString(in));
			pdu.decodePayload(in);
		}
		catch (BufferUnderflowException e)
		{
			// Reads past the limit show up as underflow. Both this and the
			// IllegalArgumentException that the helpers throw for bad lengths or unknown varbind
			// types become a ParseException, with the current position as its offset.
			throw new ParseException("Truncated AgentX PDU of type " + type, in.position());
		}
		catch (IllegalArgumentException e)
		{
			throw new ParseException("Bad AgentX PDU of type " + type + ": " + e.getMessage(), in.position());
		}
		return pdu;
	}

	static AgentXPdu newPdu(int type) throws ParseException
	{
		switch (type)
		{
		case OPEN:
			return new OpenPdu();
		case CLOSE:
			return new ClosePdu();
		case REGISTER:
		// Register and Unregister share one class, so the type from the header replaces whatever
		// its constructor set.
		case UNREGISTER:
			RegisterPdu register = new RegisterPdu();
			register._type = type;
			return register;
		case GET:
			return new GetPdu();
		case GET_NEXT:
		case GET_BULK:
			return new SearchPdu(type);
		case TEST_SET:
		case COMMIT_SET:
		case UNDO_SET:
		case CLEANUP_SET:
			return new SetPdu(type);
		case NOTIFY:
			return new NotifyPdu();
		case PING:
			return new PingPdu();
		case INDEX_ALLOCATE:
			return new AllocateIndexPdu();
		case INDEX_DEALLOCATE:
			return new DeallocatePdu();
		case RESPONSE:
			return new ResponsePdu();
		default:
			throw new ParseException("Unsupported AgentX PDU type " + type, 1);
		}
	}

	static void putOctetString(ByteBuffer out, byte[] b)
	{
		// Example: a 5-byte string takes 4 length bytes, the 5 data bytes and 3 zero pad bytes, 12
		// in all. A length that is already a multiple of 4 gets no padding.
		out.putInt(b.length);
		out.put(b);
		for (int i = b.length; i % 4 != 0; i++)
			out.put((byte) 0);
	}

	static byte[] getOctetString(ByteBuffer in)
	{
		int length = in.getInt();
		// The length is checked against the bytes left before the array is allocated, so a
		// negative or oversized length never reaches the allocation.
		if (length < 0 || length > in.remaining())
			throw new IllegalArgumentException("octet string length " + length);
		byte[] b = new byte[length];
		in.get(b);
		// Skips the same padding putOctetString wrote: for length 5, (4 - 1) % 4 = 3 bytes; for
		// length 8, (4 - 0) % 4 = 0.
		in.position(in.position() + (4 - length % 4) % 4);
		return b;
	}

	/**
	 * An object identifier: the 1.3.6.1.x prefix (x below 256) is written as the prefix field.
	 */
	static void putOid(ByteBuffer out, int[] oid, boolean include)
	{
		int start = 0;
		int prefix = 0;
		// Example: 1.3.6.1.2.1.1 has prefix 2 and is written as count 2, prefix 2, include and
		// reserved, then the subidentifiers 1 and 1. An OID of four or fewer parts, or with a
		// fifth part of 256 or more, is written in full with prefix 0.
		if (oid.length > 4 && oid[0] == 1 && oid[1] == 3 && oid[2] == 6 && oid[3] == 1 && oid[4] >= 0 && oid[4] < 256)
		{
			prefix = oid[4];
			start = 5;
		}
		out.put((byte) (oid.length - start)).put((byte) prefix).put((byte) (include ? 1 : 0)).put((byte) 0);
		for (int i = start; i < oid.length; i++)
			out.putInt(oid[i]);
	}

	/**
	 * Reads an object identifier; include[0] gets its include field when include is not null.
	 */
	static int[] getOid(ByteBuffer in, boolean[] include)
	{
		// A nonzero prefix rebuilds the five leading parts 1.3.6.1.prefix ahead of the n
		// subidentifiers read, so the array has n + 5 entries.
		int n = in.get() & 0xFF;
		int prefix = in.get() & 0xFF;
		boolean inc = in.get() != 0;
		// Reserved byte, skipped.
		in.get();
		if (include != null)
			include[0] = inc;
		int start = prefix != 0 ? 5 : 0;
		int[] oid = new int[start + n];
		if (prefix != 0)
		{
			oid[0] = 1;
			oid[1] = 3;
			oid[2] = 6;
			oid[3] = 1;
			oid[4] = prefix;
		}
		for (int i = 0; i < n; i++)
			oid[start + i] = in.getInt();
		return oid;
	}

	static void putVarBinds(ByteBuffer out, Vector varBinds)
	{
		for (int i = 0; varBinds != null && i < varBinds.size(); i++)
			putVarBind(out, (VarBind) varBinds.get(i));
	}

	static void putVarBind(ByteBuffer out, VarBind vb)
	{
		SnmpVariable value = vb.getValue();
		// A null value is sent as the Null type with no data.
		int type = value == null ? SnmpVariable.NULL : value.getType();
		// A 16-bit type comes first, then a 16-bit reserved field. The varbind name is always
		// written with include false.
		out.putShort((short) type).putShort((short) 0);
		putOid(out, vb.getName().getValue(), false);
		switch (type)
		{
		case SnmpVariable.INTEGER:
			out.putInt(((IntegerValue) value).getValue());
			break;
		case SnmpVariable.OCTETSTRING:
		case SnmpVariable.IPADDRESS:
		case SnmpVariable.OPAQUE:
			putOctetString(out, ((HexCodec) value).getValue());
			break;
		case SnmpVariable.OID:
			putOid(out, ((Oid) value).getValue(), false);
			break;
		case SnmpVariable.COUNTER32:
		case SnmpVariable.GAUGE32:
		case SnmpVariable.TIMETICKS:
			// The unsigned 32-bit value is written as its low 32 bits, so 4294967295 goes out as
			// 0xFFFFFFFF.
			out.putInt((int) ((Gauge32) value).getValue());
			break;
		case SnmpVariable.COUNTER64:
			// longValue keeps the low 64 bits, so values above 2^63 - 1 go out with the same
			// unsigned bit pattern.
			out.putLong(((Counter64) value).getValue().longValue());
			break;
		default:
			// Null, noSuchObject, noSuchInstance, endOfMibView: no data
			break;
		}
	}

	/**
	 * Reads varbinds up to the end of the payload, as IndexVarBinds or ResponseVarBinds.
	 */
	static Vector getVarBinds(ByteBuffer in, boolean indexVarBinds)
	{
		Vector v = new Vector();
		// Relies on the limit that parse sets at the payload end. Each pass reads one whole
		// varbind.
		while (in.remaining() > 0)
		{
			int type = in.getShort() & 0xFFFF;
			in.getShort();
			Oid name = new Oid(getOid(in, null));
			SnmpVariable value = getValue(in, type);
			v.add(indexVarBinds ? (VarBind) new IndexVarBind(name, value) : new ResponseVarBind(name, value));
		}
		return v;
	}

	static SnmpVariable getValue(ByteBuffer in, int type)
	{
		switch (type)
		{
		case SnmpVariable.INTEGER:
			return new IntegerValue(in.getInt());
		case SnmpVariable.OCTETSTRING:
			return new HexCodec(getOctetString(in));
		case SnmpVariable.NULL:
			return new Null();
		case SnmpVariable.OID:
			return new Oid(getOid(in, null));
		case SnmpVariable.IPADDRESS:
			return new IpAddress(getOctetString(in));
		case SnmpVariable.COUNTER32:
			return new Counter32(in.getInt() & 0xFFFFFFFFL);
		case SnmpVariable.GAUGE32:
			return new Gauge322(in.getInt() & 0xFFFFFFFFL);
		case SnmpVariable.TIMETICKS:
			return new TimeTicks(in.getInt() & 0xFFFFFFFFL);
		case SnmpVariable.OPAQUE:
			return new Opaque(getOctetString(in));
		case SnmpVariable.COUNTER64:
			long l = in.getLong();
			// Restores the unsigned reading: a wire value of -1 as a signed long becomes 2^64 - 1
			// = 18446744073709551615.
			return new Counter64(l >= 0 ? BigInteger.valueOf(l) : BigInteger.valueOf(l).add(BigInteger.ONE.shiftLeft(64)));
		case SnmpVariable.NO_SUCH_OBJECT:
			// The three exception types carry no data, so the shared instances are returned.
			return SnmpVariable.NO_SUCH_OBJECT_OBJECT;
		case SnmpVariable.NO_SUCH_INSTANCE:
			return SnmpVariable.NO_SUCH_INSTANCE_OBJECT;
		case SnmpVariable.END_OF_MIB_VIEW:
			return SnmpVariable.END_OF_MIB_VIEW_OBJECT;
		default:
			// parse turns this into a ParseException.
			throw new IllegalArgumentException("varbind type " + type);
		}
	}

	public String toString()
	{
		return getClass().getName() + "[type=" + _type + ", sessionID=" + _sessionID + ", transactionID="
				+ _transactionID + ", packetID=" + _packetID + "]";
	}
}
