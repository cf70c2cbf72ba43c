package com.fenbetix.net.server;

/**
 * Creates the <code>DataHandler</code> of a server.
 */
public interface DataHandlerFactory
{
  /**
   * ServerState.process uses this only when no handler was set directly, and keeps the result.
   */
  public DataHandler newDataHandler();
}
