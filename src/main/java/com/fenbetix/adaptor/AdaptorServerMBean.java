package com.fenbetix.adaptor;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * An instance of this class can be registered in MBeanServer
 * as standard MBean. 
 */
public interface AdaptorServerMBean extends ManagedService
{
  /**
   * Get the host name of the local host.
   * @return - the host name.
   * @throws UnknownHostException
   */
  public String getHost() throws UnknownHostException;
  
  /**
   * Get the port.
   * @return - the port.
   */
  public int getPort();
  
  /**
   * Get the name of the protocol this adaptor handles. 
   * @return name of the protocol this adaptor handles.
   */
  public String getProtocol();
  
  /**
   * Get the uptime of this AdaptorServer.
   * @return time since the last start of this AdaptorServer, in milliseconds
   */
  public long getUptime();
  
  /**
   * Get the server socket.
   * @return The server socket.
   */
  public Object getServerSocket();
  
  /**
   * Get the number of active clients.
   * @return the number of active clients
   */
  public int getActiveClientCount();
  
  /**
   * Set the maximum number of concurrent clients.
   * @param max
   */
  public abstract void setMaxConnections(int max);
  
  /**
   * Set the new port which should be listened. The adaptor listen from
   * the new port.
   * @param port the new port
   */
  public void setPort(int port);
  
  /**
   * Set the ip address to listen.
   * @param ipAddr
   */
  public void setIpAddress(InetAddress ipAddr);
}
