package com.fenbetix.net.server;

/**
 * Creates the <code>DataHandler2</code> of a server.
 */
public interface DataHandlerFactory
{
  public DataHandler2 newDataHandler();
}
