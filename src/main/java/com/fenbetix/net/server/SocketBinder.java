/*
 * Binds an unbound datagram socket to a port, logging the choice first; the caller creates the
 * socket unbound so options such as address reuse can be set before binding.
 */
package com.fenbetix.net.server;

import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Binds a datagram socket to a local address and port.
 */
class SocketBinder
{

  public static void bind(InetAddress localAddress, int port, DatagramSocket ds)
      throws IOException
  {
 
  
    // A null address binds to every local address.
    if (localAddress == null)
    {
      Logger2.info("Agent bound to all addresses at port " + port);
      ds.bind(new InetSocketAddress(port));
      return;
    }
    Logger2.info("Agent bound to: " + localAddress +" at port " + port);
    ds.bind(new InetSocketAddress(localAddress, port));


  }
}
