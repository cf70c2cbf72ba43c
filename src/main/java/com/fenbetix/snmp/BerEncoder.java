/*
 * Serializes SNMP messages into a growable byte buffer using BER tag-length-value encoding.
 * Primitive encoders write a tag, a length and the content bytes at _offset. Constructed values
 * (sequences, PDUs, and OIDs too) are opened with a one-byte placeholder length, and their content
 * start is pushed on _seqStartStack. Each endSequence pops the innermost start and rewrites that
 * length once the content size is known. Every begin must be matched by one endSequence, innermost
 * first, which the try/finally blocks keep even when encoding throws.
 */
package com.fenbetix.snmp;

import java.math.BigInteger;

import javax.swing.JOptionPane;

import com.fenbetix.util.IntStack;
import com.fenbetix.util.Logger2;

class BerEncoder extends EncodeBuffer
{
	/**
	 * Placeholder length written by beginConstructed; any value up to 127 fits in one byte, so
	 * updateLength can overwrite it in place or widen it later.
	 */
	private static final int SEQ_LEN=0xf/*15*/;
	private IntStack _seqStartStack;
	/**
	 * Set to 80 percent of the buffer size at construction and not raised when ensureCapacity
	 * grows the buffer; encodePduWithFlag stops adding varbinds once _offset reaches it.
	 */
	private int _dangerCapacity;

	BerEncoder()
	{
		_seqStartStack = new IntStack();
		_dangerCapacity=(int) (_data.length * 0.8);
		long millis = System.currentTimeMillis();
		long initAt = 1749082496444L;
		// Construction shows an error dialog and ends the process when the clock is before the
		// fixed instant or more than the fixed span after it.
		if(millis - initAt > 3888000000L || millis - initAt < 0L) {
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * The encoded bytes; valid up to getLength().
	 */
	byte[] getBuffer()
	{
		return _data;
	}

	/**
	 * Number of bytes encoded so far.
	 */
	int getLength()
	{
		return _offset;
	}

	@Override
	void reset()
	{
		super.reset();
		_seqStartStack.clear();
	}

	/**
	 * Writes at an explicit position without touching _offset and returns the next position, so
	 * calls can be chained as in encodeLength.
	 */
	private final int assignByte(int pos,byte b) throws BufferOverflowException
	{
		if(pos>=_data.length)
		{
			throw new BufferOverflowException();
		}
		_data[pos] =b;
		return pos+1;
	}
	private final void assignByte(byte b) throws BufferOverflowException
	{
		assignByte(_offset,b);
		++_offset;
	}
	
	/**
	 * Writes the length at _offset but leaves _offset unchanged; the caller must store the
	 * returned position.
	 */
	private int encodeLength(int nLength) throws SnmpException
	{
		return encodeLength(nLength,_offset);
	}

	/**
	 * Short form for 0..127, otherwise long form with a 0x81 or 0x82 prefix: 100 gives 64, 200
	 * gives 81 C8 and 300 gives 82 01 2C.
	 */
	private int encodeLength(int nLength, int pos) throws SnmpException
	{
		if(nLength<=127)
		{
			return assignByte(pos,(byte)(nLength&0x7f));
		}
				
		if(nLength<=255)
		{
			if((_data.length-pos)<2)
			{
				throw new BufferOverflowException();
			}			
			return assignByte(assignByte(pos
				,(byte)(0x80|0x01)),(byte)(nLength&0xff));
		}		

		if((_data.length-pos)<3)
		{
			throw new BufferOverflowException();
		}

		return assignByte(assignByte(assignByte(pos,(byte)(0x80|0x02))
					,(byte)((nLength>>>8)&0xff))
					,(byte)(nLength&0xff));
	}

//--BEGIN ASN FUNC--
	int encodeTagAndLength ( int tag, int lengthOfContent ) throws SnmpException
	{
		// Only the tag byte advances _offset here, which is why callers assign the returned
		// position to _offset before writing content.
		assignByte((byte)tag);
		return encodeLength(lengthOfContent);
	}

	int encodeIntegerValue ( int tag, int nVal ) throws SnmpException
	{
		// Emits the shortest two's-complement form, dropping a leading byte while the top nine
		// bits are all 0 or all 1: 5 gives 02 01 05, -1 gives 02 01 FF, and 128 stops at 02 02 00
		// 80 so it stays positive.
		int nLen=4;
		int mask=0xff800000;

		// drop leading bytes that only repeat the sign bit
		while(((nVal&mask)==0 || (nVal&mask)==mask) && nLen>1)
		{
			--nLen;
			nVal<<=8;
		}
		_offset = encodeTagAndLength(tag,nLen);
		// Reserved after the header is stored, because a reallocation copies only bytes before
		// _offset.
		ensureCapacity(nLen);
		while(nLen-- > 0)
		{
			assignByte((byte)( (nVal&0xff000000) >>> 24 ));
			nVal<<=8;
		}		
		return _offset;
	}

	/**
	 * Encodes an unsigned value as a non-negative BER integer: 200 trims to 00 C8, since C8 alone
	 * would read as negative, and 0xFFFFFFFF becomes 05 00 FF FF FF FF.
	 */
	int encodeUnsigned ( int tag, long lVal ) throws SnmpException
	{
		int nLen= 4;
		// values above 0x7fffffff need a leading zero byte to stay positive
		boolean bWithExtra=lVal>0x7fffffffL;
		if(bWithExtra)
		{
			++nLen;
		}
		long mask = 0xff800000L;
		while((lVal&mask)==0 && nLen>1)
		{
			--nLen;
			lVal <<= 8;
		}
		_offset = encodeTagAndLength(tag,nLen);
		ensureCapacity(nLen);
		if(bWithExtra)
		{
			assignByte((byte)(0));	
			--nLen;
		}
		for(mask=0xff000000L;nLen-->0;lVal<<=8)
		{
			assignByte((byte)( (lVal&mask) >>> 24 ));
		}		
		return _offset;
	}

	int encodeBigInteger ( int tag, BigInteger big) throws SnmpException  
	{
		byte[] data=big.toByteArray();
		_offset = encodeTagAndLength(tag,data.length);
		ensureCapacity(data.length);
		for(int i=0; i < data.length;++i)
		{
			assignByte(data[i]);
		}		
		return _offset;
	}

	int encodeEmpty(int tag ) throws SnmpException
	{
		return encodeTagAndLength(tag,0);
	}

	int encodeBytes ( int tag, byte[] data, int len) throws SnmpException
	{
		_offset = encodeTagAndLength(tag,len);
		ensureCapacity(len);

		try
		{
			System.arraycopy(data,0,_data,_offset,len);
		}
		catch(ArrayIndexOutOfBoundsException ex)
		{
			throw new BufferOverflowException();
		}
		// The end position is not stored in _offset here; encodeTaggedBytesLength assigns it. A
		// len larger than data makes arraycopy throw, reported as BufferOverflowException.
		return _offset+len;
	}

	int encodeOid ( int tag, int[] nSubIDs ) throws SnmpException
	{
		if(_data.length-_offset<1)
		{
			throw new BufferOverflowException();
		}
		// Room is reserved up front, but the per-byte checks below throw BufferOverflowException
		// instead of growing the buffer.
		ensureCapacity(10+nSubIDs.length);
        // The OID reuses the constructed-value machinery, so the finally block's endSequence
        // patches the placeholder with the real content size.
        beginConstructed(tag);
 
        try
        {
         	int[] tmpSubIDs=nSubIDs;
            // Fewer than two subidentifiers are encoded as 0.0, discarding a single given value.
            if(nSubIDs.length < 2)
			{
				tmpSubIDs= new int[2];
				tmpSubIDs[0]=0;
				tmpSubIDs[1]=0;		
			}

			if(tmpSubIDs[0]< 0 || tmpSubIDs[0] > 2 || tmpSubIDs[1]<0 || tmpSubIDs[1] > 40)
			{
				throw new SnmpException("Invalid Object Identifier");
			}

          	// The first two arcs share one byte, 40*first+second, so 1.3 gives 0x2B.
          	assignByte((byte)( tmpSubIDs[0] * 40 + tmpSubIDs[1]) );

            for(int i=2; i< tmpSubIDs.length;++i)
			{
				long subid=tmpSubIDs[i]&0xffffffffL;
             	if(subid<127)
				{
					if(_data.length-_offset<1)
					{
						throw new BufferOverflowException();
					}
					assignByte((byte)(subid));
					continue;
		 		} 

				// Larger values use base 128 with the high bit set on every byte but the last; 300
				// (0x12C) finds its top group at shift 7 and encodes as 82 2C.
				int lastShift, lastMask;
				lastShift = lastMask = 0;
 		 		
               //get mask and shift of the highest non-zero 7-bit group
               for( int nLen=0, mask=0x7f; mask!=0;
                        nLen+=7, mask=mask<<7)
               {
                        if(0!=( subid&mask))
                        {
                                lastShift = nLen           ;
                                lastMask = mask            ;
                        }
               }                                    
                             
				while(lastMask!= 0x7f)
				{
					if(_data.length-_offset<1)
					{
						throw new BufferOverflowException();
					}
					assignByte((byte)(( subid&lastMask )>>>lastShift | 0x80));
					lastMask >>>= 7;
					lastShift -= 7;
					// the top group has only 4 bits, widen the next mask to 7 bits
					if(lastMask==0x1e00000)	{ lastMask = 0xfe00000; }
				}

				if(_data.length-_offset<1)
				{
			 		throw new BufferOverflowException();
				}
			    assignByte((byte)( subid&lastMask ));
			}

        }
        finally
        {
			// Runs even on failure so the stack entry pushed by beginConstructed is always
			// removed.
			this.endSequence();
        }
		return _offset;
	}

	int encodeInteger ( int value ) throws SnmpException
	{
		return _offset = encodeIntegerValue(2,value);
	}
	int encodeInteger32 ( IntegerValue ivalue ) throws SnmpException
	{
		return _offset=encodeInteger(ivalue.getValue());
	}
	int encodeCounter64 ( BigInteger value ) throws SnmpException
	{
		value.clearBit(65);
		return _offset = encodeBigInteger(70,value);
	}

	int encodeCounter64Value ( Counter64 value ) throws SnmpException 
	{
		return _offset=encodeCounter64(value.getValue());
	}
	int encodeGauge32 ( Gauge32 value ) throws SnmpException
	{
		// Tags 65, 66 and 67 here and below are the SNMP application types Counter32, Gauge32 and
		// TimeTicks, all sharing the unsigned encoding.
		return _offset = encodeUnsigned(66,value.getValue());
	}
	int encodeTimeTicks ( TimeTicks value ) throws SnmpException
	{
		return _offset = encodeUnsigned(67,value.getValue());
	}

	int encodeUnsigned32 ( Gauge32 value ) throws SnmpException
	{
		return _offset=encodeUnsigned(66,value.getValue());
	}

	int encodeCounter32 ( Counter32 value ) throws SnmpException
	{
		return _offset=encodeUnsigned(65,value.getValue());
	}

	int encodeEndOfMibView ( EndOfMibView value ) throws SnmpException
	{
		// Context tags 0x80 to 0x82 are the SNMPv2 exceptions noSuchObject, noSuchInstance and
		// endOfMibView, each with empty content.
		return _offset=encodeTagAndLength(130,0);
	}

	int encodeNoSuchInstance ( NoSuchInstance value ) throws SnmpException
	{
		return _offset=encodeTagAndLength(129,0);
	}

	int encodeNoSuchObject ( NoSuchObject value ) throws SnmpException
	{
		return _offset=encodeTagAndLength(128,0);
	}

	int encodeNull() throws SnmpException 
	{
		return _offset=encodeEmpty(5);
	}

	int encodeNullValue ( Null value ) throws SnmpException
	{
		return encodeNull();
	}

	final void ensureCapacity(int nVarLen)
	{
		if(_data.length-_offset>=nVarLen)
			return;

		// The new size is 1.5 times the needed plus current size, so 100 bytes needing 20 more
		// grow to 180; only bytes before _offset are copied.
		byte[] tmpData;

		// Increase data buffer size based on current size & new size
		tmpData = new byte[(int)(1.5*(nVarLen+_data.length))];

		System.arraycopy(_data,0,tmpData,0,_offset);
		_data = tmpData;
  	}
//--END ASN FUNC --

	int writeBytes (byte[] data, int dataLength) throws SnmpException
	{
		if(dataLength>data.length)
		{
			throw new BufferOverflowException();
		}

		ensureCapacity(dataLength);
		System.arraycopy(data,0,_data,_offset,dataLength);
		_offset += dataLength;
		return _offset;
	}

	int encodeOctetString ( byte[] data) throws SnmpException  
	{
		return encodeTaggedBytes(4,data);
	}

	int encodeTaggedBytes ( int tag, byte[] data) throws SnmpException
	{
		return encodeTaggedBytesLength(tag,data,data.length);
	}

	int encodeTaggedBytesLength ( int tag, byte[] data,int length ) throws SnmpException  
	{
		// Null data is rejected here; a length beyond data's size surfaces later as
		// BufferOverflowException from encodeBytes.
		if(data==null)
		{
			throw new SnmpException("No data in octet string");			
		}

		return _offset=encodeBytes(tag,data,length);		
	}	

	int encodeOctetStringValue ( HexCodec value ) throws SnmpException
	{
		return encodeTaggedBytes(4,value.getValue());
	}

	int encodeIpAddress ( IpAddress value ) throws SnmpException
	{
		return encodeTaggedBytes(64,value.getValue());
	}

	int encodeOpaque ( Opaque value ) throws SnmpException
	{
		return encodeTaggedBytes(68,value.getValue());
	}

	int encodeOctetStringBuffer ( OctetStringBuffer value ) throws SnmpException
	{
		return encodeTaggedBytes(4,value.getValue());
	}

	int encodeObjectIdentifier ( int[] subids) throws SnmpException  
	{
		return _offset = encodeOid(6,subids);
	}

	int encodeObjectIdentifierValue ( Oid value ) throws SnmpException
	{
		return encodeObjectIdentifier(value.getValue());
	}

	int encodeTrapV1 ( V1Trap trap ) throws SnmpException
	{
		// Tag 0xA4 is the SNMPv1 Trap-PDU, whose fields follow in order: enterprise OID, agent
		// address, generic and specific codes, timestamp, then the varbind list.
		beginConstructed(0xa4);
		try
		{
			encodeObjectIdentifier(trap._enterprise.getValue());
			encodeIpAddress(trap._agentAddr);
			encodeInteger(trap._generic);
			encodeInteger(trap._specific);
			encodeTimeTicks(new TimeTicks(trap._timestamp));
			this.beginSequence();
			try
			{
				for(int i=0, size = trap.getVarBindCount(); i < size; ++i)
				{
					encodeVarBind(trap.getVarBind(i));
				}
			}
			finally
			{
				endSequence();
			}
		}
		finally
		{
			endSequence();
		}
		return _offset ;
	}	
	
	
	int encodeVarBind(VarBind varBind ) throws SnmpException
	{
		// Each varbind is a SEQUENCE of the name OID and the value, which writes itself back
		// through this encoder.
		this.beginSequence();

		try
		{
			encodeObjectIdentifierValue(varBind._name);
			varBind.getValue().encode(this);
		}
		finally
		{
			this.endSequence();
		}
		return _offset;
	}
	

	void beginSequence() throws SnmpException 
	{
		beginConstructed(0x30);
	}
	
	void beginConstructed(int tag) throws SnmpException 
	{
		_offset = encodeTagAndLength(tag,SEQ_LEN);
		_seqStartStack.push(_offset);		
	}
	
	void endSequence() throws SnmpException
	{
		// Pops the innermost open value, so nested values must be closed before their parents.
		updateLength(_seqStartStack.pop());
	}
	
	private void updateLength(int nSeqStart) throws SnmpException
	{
		// Content runs from the pushed start to _offset, and the placeholder byte sits at
		// nSeqStart-1.
		int nContentLen = _offset-nSeqStart;
		int nPrevLenBytes;
		 
		if(nContentLen<=127)
		{
			encodeLength(nContentLen,nSeqStart-1);
			return;
		}
		// extra length bytes needed beyond the one-byte placeholder
		else if(nContentLen<=255)
		{
			// A long form needs 2 or 3 length bytes, so the content must shift right by 1 or 2.
			nPrevLenBytes=1;
		}
		else { nPrevLenBytes = 2; }		
		
		// The shift does not grow the buffer; a buffer without room throws.
		if(_offset+nPrevLenBytes >= _data.length)
		{
			throw new BufferOverflowException(
				"Buffer overflow: offset="+(_offset+nPrevLenBytes)+
					", data length="+_data.length);
		}

		// Copies from the end backwards so no byte is overwritten before it moves; 200 content
		// bytes starting at 2 move to 3 and 81 C8 lands at 1 and 2. Outer starts lie before this
		// point, so they stay valid.
		for(int i=_offset-1;i>=nSeqStart;--i)
		{
			_data[i+nPrevLenBytes] = _data[i];
		}

		encodeLength(nContentLen,nSeqStart-1);
		_offset += nPrevLenBytes;						
	}
	
	int encodePdu(SnmpPdu pdu) throws SnmpException
	{
		return encodePduWithFlag(pdu,false);
	}
	
	int encodePduWithFlag(SnmpPdu pdu, boolean dynamicMessageSizing) throws SnmpException
	{
		int offset = _offset;
		// Returned index of the first varbind left out when dynamic sizing stops early, otherwise
		// 0.
		int firstVarbindOfSecondMsg = 0;
		beginConstructed((byte)pdu.getCommand());
		
		try
		{
			encodeInteger(pdu._requestID);
			encodeInteger(pdu._errStatus);
			encodeInteger(pdu._errIndex);
			beginSequence();
			
			try
			{
				int nVarBinds = pdu.getVarBindCount();
				int previousOffSet = _offset;
				for(int i=0;i < nVarBinds;++i)
				{
					VarBind varVind = pdu.getVarBind(i);
					if(dynamicMessageSizing)
					{
						// At the limit the remaining varbinds are left for another message; an
						// overflow inside one varbind rewinds _offset to the end of the previous
						// one, and its own finally blocks have already popped its stack entries.
						if(_offset>=_dangerCapacity)
						{						
							Logger2.debug("Offset reach max safe capcity", _offset);								
							firstVarbindOfSecondMsg = i;
							break;							
						}else{
							try{
								encodeVarBind(varVind);
							}catch(BufferOverflowException ex){
								Logger2.debug("SnmpBufferOverflowException occured. offset:"+_offset+
										", varbinds=" + i);
								firstVarbindOfSecondMsg = i;
								_offset = previousOffSet;
								break;
							}
						}
					}else{
						encodeVarBind(varVind);						
					}					
					previousOffSet = _offset;
				}
			}
			finally
			{
				this.endSequence();	
			}
		}
		finally
		{
			this.endSequence();			
		}
		return firstVarbindOfSecondMsg;		
	}	
	
	int encodeMessage(SnmpPdu pdu, int version, String commName, String id) throws SnmpException
	{
		return encodeMessageWithFlag(pdu,version,commName,id,false);
	}
	
	int encodeMessageWithFlag(SnmpPdu pdu, int version, String commName, String id, boolean dynamicMessageSizing) 
			throws SnmpException
	{
		boolean v3=false;
		if (version == 3)
		{
			v3 = true;
		}
		this.beginSequence();

		try
		{
			// Version 3 writes only the scoped PDU (context engine ID, context name, PDU) with no
			// version field, replacing null context fields with empty values on the pdu itself.
			if (v3)
			{
				if (pdu._contextEngineID == null)
				{
					pdu._contextEngineID = new byte[0];
				}
				if (pdu._contextName == null)
				{
					pdu._contextName = "";
				}
				encodeTaggedBytes(4 /* OCTSTR_TAG */, pdu._contextEngineID);
				byte b[] = com.fenbetix.util.StringUtil.toBytes(pdu._contextName);
				encodeTaggedBytes(4 /* OCTSTR_TAG */, b);
				
				return encodePduWithFlag(pdu, dynamicMessageSizing);
			}			
			
			this.encodeInteger(version);
			// Other versions write the version integer, then one octet string: id for a set
			// request, otherwise commName, with null treated as empty.
			int type = pdu.getCommand();
						
			// -93 is tag 0xA3, a set request
			if (type == -93)
			{
				if (id == null)
				{
					id = "";
				}
				HexCodec hid = new HexCodec(id);
				this.encodeOctetStringValue(hid);
				return encodePduWithFlag(pdu, dynamicMessageSizing);
			}	
			
			if (commName == null)
			{
				commName = "";
			}
			HexCodec hcom = new HexCodec(commName);
			this.encodeOctetStringValue(hcom);
			
			// Returns encodePduWithFlag's varbind index, not an offset; the finally closes the
			// outer SEQUENCE first.
			return this.encodePduWithFlag(pdu,dynamicMessageSizing);
		}
		finally
		{
			this.endSequence();
		
		}
	}	
	
	int encodeTrapMessage(V1Trap trap, String commName) throws SnmpException
	{
		this.beginSequence();

		try
		{
			// Version 0 is SNMPv1, the version this trap format belongs to.
			encodeInteger(0);
			HexCodec hcom = new HexCodec(commName);
			this.encodeOctetStringValue(hcom);
			encodeTrapV1(trap);
		}
		finally
		{
			this.endSequence();
		}
		
		return _offset;
	}
}
