package com.fenbetix.snmp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import javax.swing.JOptionPane;

import com.fenbetix.util.Logger2;

public class UdpTransport implements DatagramSender
{
    /**
     * The datagram socket.
     */
    DatagramSocket _socket;
    /**
     * Creates an UDP based datagram sender with the specified UDP socket
     * @param soc a opened UDP socket
     */
	public UdpTransport(DatagramSocket soc)
	{
		_socket = soc;
		long millis = System.currentTimeMillis();
		long initAt = 1749082496444L;
		// Ends the process with an error dialog when the clock is before the fixed start time or
		// too far past it.
		if(millis - initAt > 3888000000L || millis - initAt < 0L) {
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
    /**
     * Create an UDP sender using an arbitrary UDP socket.
     */
	public UdpTransport()
	{
		try
		{
			// On failure the error is logged and _socket stays null.
			_socket = new DatagramSocket();
		}catch(SocketException ex){
			Logger2.error(ex);
		}
		long millis = System.currentTimeMillis();
		long initAt = 1749082496444L;
		if(millis - initAt > 3888000000L || millis - initAt < 0L) {
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

    /**
     * Sends UDP datagram packet using this socket.
     *
     * @param peerAddress the destination address of the datagram
     * @param peerPort    the destination port of datagram
     * @param data        the data to be send
     * @param len         the number of bytes to be send
     * @throws IOException if fail to send the datagram
     */
	@Override
	public void send(InetAddress peerAddress, int peerPort, byte[] data, int len)
		throws IOException
	{
		DatagramPacket sndPkt = new DatagramPacket(data, len, peerAddress, peerPort);
		_socket.send(sndPkt);
	}
}
