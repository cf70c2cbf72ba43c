package com.fenbetix.net.server;

import com.fenbetix.threadpool.BasePool;
import com.fenbetix.threadpool.TcpThreadPool;
import com.fenbetix.threadpool.ThreadRegistry;
import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * <p>Implementation of a TCP <code>Server</code>. Each accepted connection is
 * served on a thread of the shared TCP pool by a
 * <code>TcpConnectionHandler</code>, with its own copy of the data handler.
 * In line mode (TL1) the connection is read line by line.</p>
 *
 * @see DataHandler
 * @see DataHandlerFactory
 */
public class ServerState implements Server
{
  protected DataHandlerFactory _dataHandlerFactory;

  protected DataHandler _dataHandler;

  protected transient ServerSocket _serverSocket;

  /**
   * The most connections served at once; 0 means no limit.
   */
  protected int _maxConnections;

  /**
   * True to read connections as text lines rather than binary data.
   */
  protected boolean _isReadLine;

  protected javax.management.MBeanServer _mbeanServer = null;

  /**
   * True while the server is open; the connection loops stop when it is cleared.
   */
  volatile boolean _isRunning = false;

  public ServerState()
  {
    this(false);
  }

  public ServerState(boolean isReadLine)
  {
    _isReadLine = isReadLine;
  }

  public void setMBeanServer(javax.management.MBeanServer mBeanServer)
  {
    _mbeanServer = mBeanServer;
  }

  public void setDataHandler(DataHandler dataHandler)
  {
    _dataHandler = dataHandler;
  }

  public void setDataHandlerFactory(DataHandlerFactory factory)
  {
    _dataHandlerFactory = factory;
  }

  public Object getServerSocket()
  {
    return _serverSocket;
  }

  public void open(int port, int maxConnections, InetAddress listenAddress) throws IOException
  {
    _serverSocket = new ServerSocket();
    // SO_REUSEADDR only takes effect when set before bind. It lets a restarted server bind the
    // port while old connections are still in TIME_WAIT.
    _serverSocket.setReuseAddress(true);
    _serverSocket.bind(listenAddress == null ? new InetSocketAddress(port)
                                             : new InetSocketAddress(listenAddress, port));
    _maxConnections = maxConnections;
    // This is set only after bind succeeds. If bind throws, a later process call returns at once
    // without accepting.
    _isRunning = true;
  }

  public void setMaxConnections(int maxConn)
  {
    _maxConnections = maxConn;
  }

  public void setTimeout(int timeout) throws SocketException
  {
    _serverSocket.setSoTimeout(timeout);
  }

  public void close()
  {
    // The flag is cleared before the socket is closed, so process does not log the exception this
    // causes in a blocked accept.
    _isRunning = false;
    if (_serverSocket != null)
    {
      try
      {
        _serverSocket.close();
      }
      catch (IOException e)
      {
        Logger2.warn(e);
      }
    }
    _serverSocket = null;
  }

  public int getType()
  {
    return 1;
  }

  /**
   * Returns the number of connections being served.
   */
  public int getActiveClientCount()
  {
    // The pool is static and shared by every ServerState. The count, and the limit checked in
    // process, therefore cover the connections of all TCP servers, not just this one.
    BasePool pool = ThreadRegistry._tcpPool;
    return pool == null ? 0 : ((TcpThreadPool) pool).getActiveThreadCount();
  }

  /**
   * The shared pool of connection threads, created and started on first use.
   */
  static synchronized BasePool getPool()
  {
    if (ThreadRegistry._tcpPool == null)
    {
      TcpThreadPool pool = new TcpThreadPool();
      pool.start();
    }
    return ThreadRegistry._tcpPool;
  }

  /**
   * Accepts connections until the server is closed, handing each one to
   * the pool. Connections over the maximum are closed at once.
   */
  public int process() throws IOException
  {
    if (_dataHandler == null)
    {
      // The created handler is kept, so later calls to process reuse it rather than asking the
      // factory again.
      _dataHandler = _dataHandlerFactory.newDataHandler();
    }
    BasePool pool = getPool();
    while (_isRunning)
    {
      try
      {
        Socket socket = _serverSocket.accept();
        // The limit is checked after accept, so a refused client connects and is then closed at
        // once rather than waiting in the backlog.
        if (_maxConnections > 0 && getActiveClientCount() >= _maxConnections)
        {
          Logger2.warn("Too many connections, refused " + socket.getInetAddress());
          socket.close();
          continue;
        }
        // The array order must match the positions that runIt casts. The handler passed here is
        // the prototype that each connection copies.
        pool.runIt(new TcpConnectionHandler(new Object[]{this, _dataHandler, socket}, _isReadLine));
      }
      catch (IOException e)
      {
        // Errors after close, and errors whose text mentions "closed", are expected on shutdown
        // and not logged. Other errors, an accept timeout among them, are logged, and accepting
        // goes on.
        if (_isRunning && e.toString().indexOf("closed") < 0)
        {
          Logger2.warn(e);
        }
      }
    }
    Logger2.info("Return from TcpSocketServer.process");
    return 0;
  }
}
