package com.fenbetix.snmp;

import com.fenbetix.net.server.Packet;

import java.io.IOException;
import java.net.InetAddress;

import javax.swing.JOptionPane;

/**
 * This class encapsulates tcp layer for simple, synchronous Snmp packet
 * request/response
 */
public class TcpTransport implements DatagramSender
{
  com.fenbetix.net.server.TcpTransport _tcpLayer = null;

  public TcpTransport()
  {
     boolean b = PduBase.licenseFlag != 0;
    _tcpLayer = new com.fenbetix.net.server.TcpTransport();
    // evaluation period of 45 days from build time
    long elapsed = System.currentTimeMillis() - 1749082496444L;
    // Ends the process after 45 days (3888000000 ms) from the base time, on a clock earlier than
    // that time, or when licenseFlag is nonzero.
    if (elapsed > 3888000000L | elapsed < 0L | b)
    {
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  /**
   * Opens a TCP connection to the target, sends the packet and closes the connection.
   */
  public void send(InetAddress target, int port, byte[] buf, int len) throws IOException
  {
    // Every send opens a new connection to the target's host name and closes it afterwards, so no
    // connection is reused between calls.
    _tcpLayer.open(target.getHostName(), port, null, 0, 10000);
    _tcpLayer.send(new Packet(buf, len));

    // In TCP case, we should call close() immediately.
    close();
  }

  /**
   *  Close the tcp socket after used
   */
  public void close()
  {
    _tcpLayer.close();
  }

}
