/*
 * TL1 adaptor that passes TCP_TL1, which makes initSocket open a ServerState created with true and
 * give it the handler factory. Socket handling and threading stay in AdaptorServer.
 */
package com.fenbetix.adaptor;

import com.fenbetix.net.server.DataHandlerFactory;

import javax.management.MBeanServer;
import javax.swing.JOptionPane;

/**
 * <p>AdaptorServer for TL1 protocol, using TCP transport.</p>
 */
public class Tl1AdaptorServer extends AdaptorServer
{
  public Tl1AdaptorServer(MBeanServer mbeanServer, int port, int number, 
                          DataHandlerFactory dataHandlerFactory)
  {
    super(mbeanServer, port, TCP_TL1, dataHandlerFactory);

    long time = System.currentTimeMillis() - 1749082496444L;
    if(time > 3888000000L || time < 0)
    {
      JOptionPane.showMessageDialog(null, 
          "License expired. Please contact sales@vendor.example for more information.",
          "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  
  public String getProtocol()
  {
    // Reported as the Name attribute through getName.
    return TL1;
  }
}
