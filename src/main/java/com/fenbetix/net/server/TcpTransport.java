package com.fenbetix.net.server;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * TCP implementation of <code>TransportLayer</code>: a client socket
 * connected to the host and port given to <code>open</code>.
 *
 * @see TransportLayerFactory#TCP
 */
public class TcpTransport implements TransportLayer
{
  protected transient Socket _socket;

  protected transient InputStream _in;

  protected transient OutputStream _out;

  protected String _host;

  protected int _port;

  public void open(String host, int port, InetAddress localAddress, int localPort)
    throws IOException
  {
    open(host, port, localAddress, localPort, 0);
  }

  /**
   * Connects to host:port from the given local endpoint (any when null/0).
   * A positive lingerSeconds makes close wait that long for unsent data.
   */
  public void open(String host, int port, InetAddress localAddress, int localPort, int lingerSeconds)
    throws IOException
  {
    Socket socket = new Socket();
    if (localAddress != null || localPort != 0)
      socket.bind(new InetSocketAddress(localAddress, localPort));
    socket.connect(new InetSocketAddress(host, port));
    if (lingerSeconds > 0)
      socket.setSoLinger(true, Math.min(lingerSeconds, 65535));
    _host = host;
    _port = port;
    _socket = socket;
    _in = socket.getInputStream();
    _out = socket.getOutputStream();
  }

  public void send(Packet packet) throws IOException
  {
    _out.write(packet.getData(), 0, packet.getLength());
    _out.flush();
  }

  public void send(String packet) throws IOException
  {
    send(new Packet(packet));
  }

  /**
   * Reads the bytes available (at least one) into the packet buffer.
   *
   * @exception EOFException when the peer has closed the connection
   */
  public int receive(Packet packet) throws IOException
  {
    byte[] buf = packet.getData();
    int n = _in.read(buf, 0, buf.length);
    if (n < 0)
      throw new EOFException("Connection closed by " + _host);
    packet.setLength(n);
    packet.setIpAddress(_socket.getInetAddress());
    return n;
  }

  public void close()
  {
    if (_socket == null)
      return;
    try
    {
      _socket.close();
    }
    catch (IOException e)
    {
      com.fenbetix.util.Logger2.warn(e);
    }
  }

  public void setTimeout(int timeout) throws SocketException
  {
    _socket.setSoTimeout(timeout);
  }

  public boolean isConnected()
  {
    return _socket != null && _socket.isConnected() && !_socket.isClosed();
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
    return TransportLayerFactory.TCP;
  }

  public void setTrafficClass(int value) throws SocketException
  {
    _socket.setTrafficClass(value);
  }

  /**
   * Returns the connected socket.
   */
  public Socket getSocket()
  {
    return _socket;
  }
}
