package com.fenbetix.adaptor;

import com.fenbetix.net.server.DataHandler;
import com.fenbetix.net.server.DataHandlerFactory;
import com.fenbetix.net.server.Server;
import com.fenbetix.net.server.ServerState;
import com.fenbetix.net.server.UdpServer;
import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.management.MBeanInfo;
import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.swing.JOptionPane;

/**
 AdaptorServer should be used to communicate with clients.
 MBeanServer should setup remote access for specific protocol.
 For example, to setup SNMP access to an MBeanServer, 
 you need to setup SnmpAdaptorServer. To setup TL1 access, 
 you need to setup Tl1AdaptorServer. 
 Multiple AdaptorServer can be register to a MBeanServer. 
 This can make a MBeanServer support multiple protocol at the same time.
*/
public abstract class AdaptorServer implements AdaptorServerMBean, Runnable, MBeanRegistration
{
  /**
   * Upper bound on concurrent clients for the TCP servers, used until setMaxConnections changes
   * it.
   */
  public static final int MAX_CONNECTIONS = 40;
  /**
   * For UDP this value is passed to open() in the slot the TCP servers use for the connection
   * limit.
   */
  public static final int RECV_BUF_SIZE = 131072;
  public static final int UDP = 0;
  public static final int TCP = 1;
  /**
   * Protected, unlike UDP and TCP; only subclasses such as Tl1AdaptorServer select the TL1 TCP
   * server.
   */
  protected static final int TCP_TL1 = 2;
  public static final String TL1 = "tl1";
  public static final String SNMP = "snmp";
  protected int _port;
  protected InetAddress _ipAddress;
  protected MBeanServer _mbeanServer;
  protected ObjectName _objectName;
  protected Server _socketServer;
  protected Object _serverSocket;
  protected MBeanInfo _mbeaninfo;
  
  protected long         _startTime;
  protected int          _maxConnections = MAX_CONNECTIONS;
  protected int       _transportLayerType;
  protected DataHandlerFactory _dataHandlerFactory;
  protected DataHandler _dataHandler;
  
  // 3: shut down
  protected int _state = STOPPED;
  /**
   * Serving thread that runs process(); it is replaced on every startService.
   */
  private Thread _thread;

  protected AdaptorServer(MBeanServer mbeanServer, int port)
  {
    _mbeanServer = mbeanServer;
    _port = port;
    
    // license control
    long time = System.currentTimeMillis() - 1749082496444L;
    // Startup stops unless the current time falls within 3888000000 ms (45 days) after a fixed
    // instant. A clock set before that instant gives a negative difference and also exits.
    if(time > 3888000000L || time < 0)
    {
      JOptionPane.showMessageDialog(null, 
          "License expired. Please contact sales@vendor.example for more information.",
          "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  protected AdaptorServer(MBeanServer mbeanServer, int port, int transportLayerType, 
                          DataHandlerFactory dataHandlerFactory)
  {
    _mbeanServer = mbeanServer;
    _port = port;
    _transportLayerType = transportLayerType;
    _dataHandlerFactory = dataHandlerFactory;
    
    _port = port;
    
    // license control
    long time = System.currentTimeMillis() - 1749082496444L;
    if(time > 3888000000L || time < 0)
    {
      JOptionPane.showMessageDialog(null, 
          "License expired. Please contact sales@vendor.example for more information.",
          "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  
  protected AdaptorServer(MBeanServer mbeanServer, int port, int transportLayerType, 
      DataHandler dataHandler)
  {
    _mbeanServer = mbeanServer;
    _port = port;
    _transportLayerType = transportLayerType;
    _dataHandler = dataHandler;
    
    _port = port;
    
    // license control
    long time = System.currentTimeMillis() - 1749082496444L;
    if(time > 3888000000L || time < 0)
    {
      JOptionPane.showMessageDialog(null, 
          "License expired. Please contact sales@vendor.example for more information.",
          "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
  
  /**
   * Builds the transport server for _transportLayerType from the current port and address. It must
   * run before the serving thread starts, because run() returns at once while _socketServer is
   * null.
   */
  private void initSocket() throws IOException
  {
    if ( _transportLayerType == TCP)
    {
      _socketServer = new ServerState();
      _socketServer.open(_port, _maxConnections, _ipAddress);
      _socketServer.setDataHandlerFactory(_dataHandlerFactory);
      _serverSocket = _socketServer.getServerSocket();
    }
    else if(_transportLayerType == TCP_TL1)
    {
      // The boolean constructor argument is what separates the TL1 TCP server from the plain TCP
      // one.
      _socketServer = new ServerState(true);
      _socketServer.open(_port, _maxConnections, _ipAddress);
      _socketServer.setDataHandlerFactory(_dataHandlerFactory);
      _serverSocket = _socketServer.getServerSocket();
    }
    else if(_transportLayerType == UDP)
    {
      _socketServer = new UdpServer();
      _socketServer.open(_port, RECV_BUF_SIZE, _ipAddress);
      // UDP is the only transport that is given the single shared DataHandler as well as the
      // factory.
      _socketServer.setDataHandler(_dataHandler);
      _socketServer.setDataHandlerFactory(_dataHandlerFactory);
      _serverSocket = _socketServer.getServerSocket();
    }
    else
      throw new IllegalArgumentException("Unknown transport layer type.");
    _socketServer.setMBeanServer(_mbeanServer);
  }
  
  /**
   * Get the server socket.
   * @return obj The server socket object.
   */
  public Object getServerSocket()
  {
    return _serverSocket;
  }
  
  /**
   * Set the new port that should be listened by this server. 
   * The adaptor listen from the new port after it's reset.
   * @param port the new port that we should use.
   */
  public void setPort(int port)
  {
    _port = port;
    
    // A new port only takes effect on the next start unless the service is running (state 1), in
    // which case it restarts now.
    if(_state != STARTED)
      return;
    
    Logger2.info("Set new port number. Restart service...");
    stopService();
    
    try
    {
      startService();
    }catch(Exception ex)
    {
      Logger2.error(ex);
      // The restart failure is logged and rethrown unchecked, because this setter cannot declare
      // checked exceptions.
      throw new RuntimeException(ex.toString());
    }
  }
  
  public void setIpAddress(InetAddress ipAddr)
  {
    _ipAddress = ipAddr;
    
    // Same rule as setPort: only a running service is restarted; otherwise the address is kept for
    // the next start.
    if(_state != STARTED)
      return;
    
    Logger2.info("Set new ip address. Restart service...");
    stopService();
    
    try
    {
      startService();
    }catch(Exception ex)
    {
      Logger2.error(ex);
      throw new RuntimeException(ex.toString());
    }
  }
  
  /**
   * Set the maximum number of concurrent clients.
   * @param max
   */
  public void setMaxConnections(int max)
  {
    _maxConnections = max;
    // Before the first start, and after a stop, there is no server, so the value is only kept for
    // the next start.
    if(_socketServer == null)
      return;
    
    _socketServer.setMaxConnections(max);
  }
  
  /**
   * Get the host name of the local host.
   * @return - the host name.
   * @throws UnknownHostException
   */
  public String getHost() throws UnknownHostException
  {
    return InetAddress.getLocalHost().getHostName();
  }
  
  /**
   * Get the port.
   * @return - the port.
   */
  public int getPort()
  {
    return _port;
  }
  
  /**
   * This method implements Runnable interface. Called when server started.
   */
  @Override
  public void run() 
  {
    try 
    {
      if (_socketServer == null)
        return;
      
      // Blocks serving clients until the server is closed or fails.
      _socketServer.process();
    } 
    catch(java.io.IOException ex)
    {
      // 3 is shutdown and 2 is stopping, both set by stopService.
      // Don't need to log the error.
      if (_state == STOPPED || _state ==STOPPING) 
        return;
      // An IOException in any other state is an unexpected failure.
      Logger2.error(ex);
    }
  }
  
  /**
   * Start the service represented by this AdaptorServer.
   * The transport layer is set up and the serving thread is started.
   */
  public synchronized void startService() throws Exception
  {
    // 1: running
    if (_state == STARTED)
      return;
    
    // 0: initializing
    _state = STARTING;
    // Created before initSocket but started only after the socket opened, so a failed open never
    // leaves a thread running.
    _thread = new Thread(this, "Acme AdaptorServer");
    
    // The serving thread gets one priority level above the caller, capped at Thread.MAX_PRIORITY.
    int pri = Thread.currentThread().getPriority();
    if (pri < Thread.MAX_PRIORITY)
      pri++;
    
    _thread.setPriority(pri);
    
    Logger2.info("Start initializing socket.");
    initSocket();
    
    _thread.start();
    _state = STARTED;
    _startTime = System.currentTimeMillis();
  }
  
  /**
   * Stop the Adaptor server. The transport layer is stopped too.
   */
  public synchronized void stopService()
  {
    if (_state == STOPPED)
      return;
    
    // 2: stopping
    _state = STOPPING;
    // The state must be 2 before close() so that the IOException close() causes in run() is not
    // logged.
    _thread.interrupt();  // stop thread
    
    if(_socketServer != null)
      _socketServer.close();
    
    _state = STOPPED;  // set shut down
    
    Logger2.info("AdaptorServer stopped");
    
    // Cleared so that getActiveClientCount returns 0 and startService builds a fresh server.
    _socketServer = null;
  }
  
  /**
   * Get the state of this server.
   * @return 0: initializing, 1: running, 2: stopping, 3: shut down.
   */
  public int getState()
  {
    return _state;
  }
  
  /**
   * Get the string representation of this server's state.
   * @return the name of the current state.
   */
  public String getStateString()
  {
    return STATES[_state];
  }
  
  /**
   * Get the name of this server.
   * @return the name of this server.
   */
  public String getName()
  {
    return getProtocol();
  }

  /**
   * Get the uptime of this AdaptorServer.
   * @return time since the last start of this AdaptorServer, in milliseconds
   */
  public long getUptime()
  {
    return System.currentTimeMillis() - _startTime;
  }
  
  /**
   * Get the number of active clients.
   * @return the number of active clients, 0 if the server is not started
   */
  public int getActiveClientCount()
  {
    if (_socketServer == null)
      return 0;
    return _socketServer.getActiveClientCount();
  }
  
  @Override
  public void postDeregister()
  {
  }
  
  @Override
  public void postRegister(Boolean registrationDone)
  {
    // A failed registration leaves no server reference behind.
    if (!registrationDone.booleanValue()) 
      _mbeanServer = null;
  }  
  
  @Override
  public void preDeregister()throws Exception
  {
    // Stopping before deregistration keeps an unregistered adaptor from holding its port.
    stopService();
    _objectName = null;
    _mbeanServer = null;
  }  
  
  @Override
  public ObjectName preRegister(MBeanServer mbeanServer, ObjectName objectName)throws Exception
  {
    _objectName = objectName;
    _mbeanServer = mbeanServer;
    
    if (_socketServer == null)
      return objectName;
    
    // An adaptor registered while already started passes the MBean server on to the live transport
    // server.
    _socketServer.setMBeanServer(_mbeanServer);
    return objectName;
  }
  
  /**
   * Get the object name of a protocol. Can be used as object name of the AdaptorServer.
   * @param name - human readable name of the protocol.
   * @param inetaddr - the internet address that will be used.
   * @param port - port of the AdaptorServer.
   * @return - the object name of the protocol.
   */
  public static String getObjectName(String name, InetAddress inetaddr, int port)
  {
    if(inetaddr == null)
      return getObjectName(name, port);
    
    String addr = inetaddr.getHostAddress();
    
    // A colon is not allowed in an unquoted ObjectName value, so IPv6 forms are rewritten: "::1"
    // becomes "__1".
    if(addr.indexOf(":") >= 0)
      addr = addr.replace(':', '_');
    
    String objName = "Adaptor:name=" + name + ", address=" + addr + ", port=" + port + ", vendor=fenbeTix";
    Logger2.debug("ObjectName",objName);
    
    return objName; 
  }
  
  /**
   * Get the object name of a protocol. Can be used as object name of the AdaptorServer.
   * @param name - human readable name of the protocol.
   * @param port - port of the AdaptorServer.
   * @return - the object name of the protocol.
   */
  public static String getObjectName(String name, int port)
  {
    String objName = "Adaptor:name=" + name + ", port=" + port + ", vendor=fenbeTix";
    
    Logger2.debug("ObjectName",objName);
    
    return objName; 
  }
  
  /**
   * Get the name of the protocol the adaptor handles.
   * @return<ul>
   * <li>SNMP: name of SNMP adaptor.
   * <li>TL1:  name of TL1 adaptor.
   * </ul>
   */
  public abstract String getProtocol();  
}
