package com.fenbetix.snmp;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Sends message bytes to a destination address and port.
 */
public interface DatagramSender
{
	/**
	 * Sends the bytes to the destination.
	 * @param dst the destination address
	 * @param port destination port
	 * @param pdu the pdu bytes
	 * @param len the length of the pdu
	 */
	public void send(InetAddress dst, int port, byte[] pdu, int len) throws IOException;
}
