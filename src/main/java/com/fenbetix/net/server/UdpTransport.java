package com.fenbetix.net.server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * UDP implementation of <code>TransportLayer</code>: a datagram socket that
 * sends to the host and port given to <code>open</code>.
 *
 * @see TransportLayerFactory#IP
 */
public class UdpTransport implements TransportLayer
{
  protected transient DatagramSocket _socket;

  protected String _host;

  protected int _port;

  protected transient InetAddress _address;

  public void open(String host, int port, InetAddress localAddress, int localPort)
    throws IOException
  {
    open(host, port, localAddress, localPort, 0);
  }

  /**
   * Binds a local socket (any free port when localPort is 0). The linger
   * value has no meaning for UDP.
   */
  public void open(String host, int port, InetAddress localAddress, int localPort, int lingerSeconds)
    throws IOException
  {
    // The host is resolved once here. A failed lookup throws UnknownHostException before any
    // socket is created.
    _address = InetAddress.getByName(host);
    _host = host;
    _port = port;
    // Created unbound so the bind below can use an explicit local address and port.
    DatagramSocket socket = new DatagramSocket(null);
    // A null local address binds the wildcard address, and local port 0 takes any free port.
    socket.bind(localAddress == null ? new InetSocketAddress(localPort)
                                     : new InetSocketAddress(localAddress, localPort));
    _socket = socket;
  }

  /**
   * Sends the packet to its own address when it has one, else to the
   * opened host.
   */
  public void send(Packet packet) throws IOException
  {
    InetAddress address = packet.getIpAddress() != null ? packet.getIpAddress() : _address;
    // The destination port is always the opened one, even when the packet carries its own address.
    _socket.send(new DatagramPacket(packet.getData(), packet.getLength(), address, _port));
  }

  public void send(String packet) throws IOException
  {
    send(new Packet(packet));
  }

  /**
   * Receives one datagram into the packet buffer and sets the packet length
   * and sender address.
   */
  public int receive(Packet packet) throws IOException
  {
    byte[] buf = packet.getData();
    // The whole packet buffer is offered, so a longer datagram is cut to the buffer's length.
    DatagramPacket dp = new DatagramPacket(buf, buf.length);
    _socket.receive(dp);
    packet.setLength(dp.getLength());
    packet.setIpAddress(dp.getAddress());
    return dp.getLength();
  }

  public void close()
  {
    // The reference is kept after close, so isConnected then reports false through isClosed.
    if (_socket != null)
      _socket.close();
  }

  public void setTimeout(int timeout) throws SocketException
  {
    _socket.setSoTimeout(timeout);
  }

  public boolean isConnected()
  {
    return _socket != null && !_socket.isClosed();
  }

  public void setReceiveBufferSize(int size)
  {
    try
    {
      _socket.setReceiveBufferSize(size);
    }
    catch (SocketException e)
    {
      com.fenbetix.util.Logger2.warn(e);
    }
  }

  public int getReceiveBufferSize()
  {
    try
    {
      return _socket.getReceiveBufferSize();
    }
    catch (SocketException e)
    {
      // -1 means the option could not be read.
      return -1;
    }
  }

  public String getHostName()
  {
    return _host;
  }

  public int getPort()
  {
    return _port;
  }

  public int getType()
  {
    return TransportLayerFactory.IP;
  }

  public void setTrafficClass(int value) throws SocketException
  {
    _socket.setTrafficClass(value);
  }
}
