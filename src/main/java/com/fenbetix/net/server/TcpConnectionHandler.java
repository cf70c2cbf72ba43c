package com.fenbetix.net.server;

import com.fenbetix.threadpool.ThreadPool;
import com.fenbetix.threadpool.ThreadTask;
import com.fenbetix.util.Logger2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * Used for TCP
 * @see DataHandler
 */
class TcpConnectionHandler implements ThreadTask
{
  private Object[] _initData = null;
  /**
   * Indicates whether the connection i/o should be treated as strings(true)
   * or binary (false) data
   */
  private boolean _isReadLine;
  static ThreadPool _pool;
  static
  {
    _pool = new ThreadPool("TCP Handler Thread", 10);
  }

  /**
   * initData must hold, in order, the ServerState, the DataHandler prototype and the accepted
   * Socket; runIt casts them by position.
   */
  public TcpConnectionHandler(Object[] initData, boolean isReadLine)
  {
    _isReadLine = isReadLine;
    _initData = initData;
  }
  public Object[] getInitData()
  {
    return _initData;
  }
  public void runIt(Object[] initData)
  {


    Packet p;
    int n;

    ServerState server;
    DataHandler mainDataHandler;
    DataInputStream dis = null;
    LineReader lr = null;
    Socket connSocket = null;
    DataHandler handler = null;

    try
    {
      server = (ServerState)initData[0];
      mainDataHandler = (DataHandler)initData[1];
      connSocket = (Socket)initData[2];
      // Each connection works on its own copy of the handler, so per-connection state is not
      // shared between connections.
      handler = mainDataHandler.copy();
      try
      {
        if (!_isReadLine)
          dis = new DataInputStream(connSocket.getInputStream());
        else lr = new LineReader(new InputStreamReader(connSocket.getInputStream()));

        // A negative result from the handler rejects the connection; the finally block still
        // closes the socket.
        if (handler.handleNewConnection(server, connSocket) < 0)
          return;


      }
      catch (IOException e) {Logger2.error(e);
                           return;

                           }
      // initialize runs only after the stream is opened and the connection has been accepted.
      handler.initialize();
      // the inner loop
      while (server._isRunning)
      {
        try
        {

          // Each read gets a fresh 64K packet, because the packet is handed to another thread and
          // must not be overwritten by the next read.
          p = new Packet();
          // binary data is read from the stream, text from the line reader
          n = _isReadLine? -1 : 0;
          // In binary mode n starts at 0 and the stream is read; in line mode n starts at -1,
          // which skips the stream and uses the line reader. A negative count from either ends the
          // loop.
          if (n != 0 || (n = dis.read(p._data)) < 0)
          {
            if (!_isReadLine ||
               (n = lr.readLine(p._data, 0, p._data.length)) < 0)
              break;
          }
          p.setLength(n);
          // Packets are handled on the shared pool of 10 threads, so packets from one connection
          // may be processed out of order.
          _pool.execute(new PacketTask(this, handler, server, connSocket, p));
        }
        catch (IOException e)
        {
          break;
        }
      } // inner
      Logger2.info("socket is broken");
      handler.cleanup();
    }catch(Exception ex){
      Logger2.error(ex);}
    finally
    {
      // Close failures are ignored so that the socket is still closed afterwards.
      try{if (dis != null)dis.close();
        if (lr != null) lr.close();
      }catch(IOException ioe){}
      try{if (connSocket != null) connSocket.close();
      }catch(IOException ioe){}
      dis = null;
      lr = null;
      connSocket = null;

    }

  } // run

} // TcpConnectionHandler
