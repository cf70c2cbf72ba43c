package com.fenbetix.net.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * A socket server: opened on a port, it serves clients in <code>process</code>
 * by handing the received data to a <code>DataHandler</code>.
 *
 * @see UdpServer
 * @see ServerState
 */
public interface Server
{
  /**
   * Opens the server socket.
   *
   * @param port the port to listen on
   * @param size the maximum number of connections (TCP) or the receive buffer size (UDP)
   * @param listenAddress the local address to bind, or null for all addresses
   */
  public void open(int port, int size, InetAddress listenAddress) throws IOException;

  /**
   * Serves clients until the server is closed. Blocks.
   */
  public int process() throws IOException;

  public void close();

  public void setDataHandler(DataHandler dataHandler);

  public void setDataHandlerFactory(DataHandlerFactory factory);

  public void setMBeanServer(javax.management.MBeanServer mBeanServer);

  /**
   * A value of 0 or less means no limit.
   */
  public void setMaxConnections(int maxConn);

  public int getActiveClientCount();

  /**
   * Returns the listening socket.
   */
  public Object getServerSocket();

  /**
   * The timeout is in milliseconds; 0 waits without limit.
   */
  public void setTimeout(int timeout) throws SocketException;

  /**
   * 0 for UDP, 1 for TCP.
   */
  public int getType();
}
