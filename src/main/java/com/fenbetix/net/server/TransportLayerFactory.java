package com.fenbetix.net.server;

import javax.swing.JOptionPane;

/***
 * This is a factory class for transport layers of session, proxy, and
 * server classes.
 *
 * @see TransportLayer
 * @see TcpTransport
 * @see UdpTransport
 * @see UdpServer
 */
public class TransportLayerFactory
{


  /**
   * The constructor is private because only the static factory method is meant to be used.
   */
  private TransportLayerFactory()
  {
 
  
    // license period check
    long elapsed = System.currentTimeMillis() - 1749082496444L;
    if (elapsed < 0 || elapsed > 3888000000L)
    {
      JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }


  /**
   * TCP constant for transport layer type.
   */
  public static final int TCP = 0;

  /**
   * IP constant for transport layer.
   */
  public static final int IP = 1;

  /**
   * IPX constant for transport layer.
   */
  public static final int IPX = 2;


  /**
   * Creates and returns a new transport layer. This method
   * will throw an <CODE>UnsupportedOperationException</CODE>
   * for any non-supported transport layer implementation.
   *
   * @return The created and returned transport interface
   * @see #TCP
   * @see #IP
   * @see #IPX
   * @see TransportLayer
   */
  public static TransportLayer newTransportLayer(int layerType)
  {
    // Only TCP and IP are supported. IP returns a UDP transport, and IPX, like any other value,
    // throws UnsupportedOperationException.
    if (layerType == TCP)
    {
      return(new TcpTransport());
    }
    else
      if (layerType == IP)
      {
        return(new UdpTransport());
      }
      else
      {
        throw new UnsupportedOperationException("No such transport layer!");
      }

  }
  
 
  
}
