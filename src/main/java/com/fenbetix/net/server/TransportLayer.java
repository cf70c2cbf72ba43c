package com.fenbetix.net.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * An interface encapsulating a communication transport layer used by a
 * debug proxy. Transports are responsible for actually handling proxy
 * packets to be sent across network streams. Two Transport implementations
 * are provided, TCP and UDP, as instances of <CODE>TcpTransport</CODE>
 * and <CODE>UdpTransport</CODE>, respectively. The Transport object has
 * a defined set of characteristics, templated out in this interface, as
 * do all generic transport descriptions. The functional capabilities
 * of Transports are detailed in the following descriptions.
 * <P>
 *
 * @see TcpTransport
 * @see UdpTransport
 * @see TransportLayerFactory
 * @see Server
 * @see UdpServer
 */
public interface TransportLayer extends Transport
{


  /**
   * Sends in unsolicited packet to the connected host. This method also
   * appropriately handles ip address for both TCP and UDP sockets.
   * Invocations of this method should always be followed with an
   * appropriate close and reopen of the connection through
   * <code>close</code> and <code>open</code>.
   *
   * @param packet The packet to send to the connected host.
   *
   * @exception IOException This method may throw an exception if there
   * occurs network i/o issues on either read or write streams.
   */
  public void send(Packet packet)
    throws IOException;

  /**
   * Sends a string as a packet, like send(Packet).
   */
  public void send(String packet)
    throws IOException;

  /**
   * The blocking receive call to get the next packet of data sent on the
   * open network connection. This method will block until a packet of data
   * is sent in on the connection.
   *
   * @param packet The packet in which to receieve the next incoming data
   * packet sent on the connection.
   *
   * @exception IOException This method may throw an exception if there
   * occurs network i/o issues on either read or write streams. If the
   * read timeout value is not set to zero, a <CODE>SocketTimeoutException</CODE>
   * can be thrown if the time for return expires.
   */
  public int receive(Packet packet)
    throws IOException;



  /**
   * Opens a connection stream. Any transport implementations must
   * be successfully opened before any i/o should be attempted on the
   * interface.
   *
   * @param host The hostname to open a stream.
   * @param port The port in which to connect.
   * @param localAddress The local address to bind the connect
   * @param localPort The locaol port to bind the connect
   * @exception IOException This method may throw an exception if there is
   * a problem opening the connection.
   */
  public void open(String host, int port, InetAddress localAddress, int localPort)
    throws IOException;

  /**
   * Opens a connection stream. Any transport implementations must
   * be successfully opened before any i/o should be attempted on the
   * interface.
   *
   * @param host The hostname to open a stream.
   * @param port The port in which to connect.
   * @param localAddress The local address to bind the connect
   * @param localPort The locaol port to bind the connect
   * @param lingerSeconds Linger on close if data (seconds)
   * @exception IOException This method may throw an exception if there is
   * a problem opening the connection.
   */
  public void open(String host, int port, InetAddress localAddress, int localPort, int lingerSeconds)
    throws IOException;


  /**
   * Shuts off the opened connection stream as well as stops any open
   * reader or writer stream handles.
   */
  public void close();

  /**
   * Sets the timeout value for the packet read.
   *
   * @param timeout The timeout in milliseconds.
   */
  public void setTimeout(int timeout) throws SocketException;


  /**
   * Returns whether or not the transport interface is connected
   * to a stream.
   *
   * @return <code>true</code> if the transport is connected, and
   * <code>false</code> if not.
   */
  public boolean isConnected();


  /**
   * Sets the socket i/o receive buffer size.
   *
   * @param int size The size of the buffer in bytes.
   */
  public void setReceiveBufferSize(int size);

  /**
  * Returns the internal Socket's receivebuffer value.
  * @return int               The Socket's receivebuffer size if socket
  *                            supports recievebuffer, -1 if not
  */
  public int getReceiveBufferSize();

  /**
   * Returns the local name of the connection address that should
   * represent the proxy endpoint.
   *
   * @return The local name of the connection address that should
   * represent the proxy endpoint.
   */

  public String getHostName();

  /**
   * Returns the port value for the connection.
   *
   * @return The port value for the open connection.
   */
  public int getPort();

  /**
   * Returns the type of this TransportLayer.
   *
   * @see TransportLayerFactory#TCP
   * @see TransportLayerFactory#IP
   * @see TransportLayerFactory#IPX
   */
  public int getType();

   /**
   * Sets traffic class or type-of-service octet in the IP header for
   * packets sent from this socket.
   *
   * @param  value The new traffic class.
   */
  public void setTrafficClass(int value)
    throws SocketException;

}
