package com.fenbetix.net.server;

import java.io.IOException;
import java.net.Socket;

/**
 * Handles the data a <code>Server</code> receives. A TCP server uses one
 * copy of the handler per connection.
 *
 * @see DataHandlerFactory
 */
public interface DataHandler
{
  /**
   * Handles one received packet.
   *
   * @param server the server that received the data
   * @param sockData where the data came from: a <code>UdpRequest</code> for UDP,
   * the connection <code>Socket</code> for TCP
   * @param packet the data
   */
  public void handleData(Server server, Object sockData, Packet packet);

  /**
   * Called when a TCP client connects.
   *
   * @return a negative value to refuse the connection
   */
  public int handleNewConnection(ServerState server, Socket socket) throws IOException;

  /**
   * Called before the first packet is handled.
   */
  public void initialize();

  /**
   * Called when the connection or server ends.
   */
  public void cleanup();

  /**
   * Returns true to stop the server after the current packet.
   */
  public boolean shouldExit();

  /**
   * Returns a handler for a new connection.
   */
  public DataHandler copy();
}
