/*
 * Hands a received datagram to the trap receiver. When the receiver's pool may use more than one
 * thread, the first run resubmits this task to the pool; the pooled run, or a direct run
 * otherwise, hex-dumps at log level 0 and calls TrapReceiver.process with a UdpTransport on the
 * receiver's socket.
 */
package com.fenbetix.snmp;

import java.net.InetAddress;

import com.fenbetix.util.Logger2;

class PacketTask implements Runnable 
{
	byte[] _bytes; 
	int _length; 
	InetAddress _address; 
	int _port;
	boolean _toExecute;
	
	final TrapReceiver trapReceiver;

	public PacketTask(TrapReceiver trapReceiver, byte[] bytes, int dataLength, InetAddress address, int port)
	{
		this.trapReceiver = trapReceiver;
		_toExecute = false;
		_bytes = bytes;
		_length = dataLength;
		_address = address;
		_port = port;
	}

	@Override
	public void run()
	{ 
		if(TrapReceiver.getPooledExecutor(trapReceiver).getMaximumPoolSize()>1&&_toExecute==false)
		{ 	
			_toExecute = true;
			try
			{			
				TrapReceiver.getPooledExecutor(trapReceiver).execute(this);
			}
			catch(Exception e){ /* ignored */ } 
			return;
		}
		else if(Logger2.getLevelInt() == 0){ Logger2.hexDump(_bytes); }
		trapReceiver.process(_bytes,_length,_address
						,_port,(new UdpTransport(TrapReceiver.getSocketOf(trapReceiver))));
	} 
}
