/*
 * Picks or creates the MBeanServer that adaptors and helper MBeans live in, then starts and stops
 * AdaptorServer MBeans under object names built from protocol, address and port. Each constructor
 * runs init, which chooses the server, hands it to the MBeanRegistry singleton and registers the
 * configuration and logger helper MBeans. After registration, an adaptor is configured, started
 * and stopped only through registry calls by name. A stop must therefore use the same protocol,
 * port and address as the start to find the MBean.
 */
package com.fenbetix.adaptor;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.config.ConfigFileManager;
import com.fenbetix.util.config.LoggerConfigManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.management.Attribute;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.swing.JOptionPane;

/**
 *Manage one or multiple AdaptorServer registered to an MBeanServer.
 *
 *@see com.fenbetix.adaptor.AdaptorServer
 *@see com.fenbetix.adaptor.Tl1AdaptorServer
 *@see com.fenbetix.adaptor.SnmpAdaptorServer
 */
public class AdaptorServerManager
{
  protected MBeanServer _mbeanServer = null;
  boolean               _isHelperMBeanRegistered = false;
  public static int checkCount = 0;
  
  public AdaptorServerManager()
  {  
    // init runs before the time check below, so the server is chosen and the helpers are
    // registered even when the check then exits the process.
    init(null);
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
  
  public AdaptorServerManager(MBeanServer bwMBeanServer)
  {
    // A non-null server given here is ignored when the WebSphere property is set, because init
    // then takes the first existing server instead.
    init(bwMBeanServer);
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
  
  private void init(MBeanServer bwMBeanServer)
  {
    // With the WebSphere property set, the first existing server is used, and _mbeanServer stays
    // null if none exists. Otherwise a given server wins; if none is given, useInternalMBeanServer
    // picks the first existing server, and a new server is created when no existing one is found
    // or the property is absent.
    boolean isWebsphere = 
      System.getProperty("ibm.websphere.internalClassAccessMode") != null;
    
    if(isWebsphere)
    {
      ArrayList list = MBeanServerFactory.findMBeanServer(null);
      if(list.size() > 0)
      {
        Logger2.info("Websphere. Use internal MBeanServer.");
        _mbeanServer = (MBeanServer)list.get(0);
      }     
    }
    else
    {
      if(bwMBeanServer == null)
      {
        Logger2.info("Start MBeanServer.");
        // If system property useInternalMBeanServer is set, 
        // use the first MBeanServer found.
        if(System.getProperty("useInternalMBeanServer") != null)
        {
          ArrayList list = MBeanServerFactory.findMBeanServer(null);
          if(list.size() > 0)
          {
            Logger2.info("Use internal MBeanServer.");
            _mbeanServer = (MBeanServer)list.get(0);
          }
          else
          {
            Logger2.warn("Internal MBeanServer not found.");
            _mbeanServer = MBeanServerFactory.createMBeanServer();
          }
        }
        else
          _mbeanServer = MBeanServerFactory.createMBeanServer();
      }
      else
        _mbeanServer = bwMBeanServer;
    }
    MBeanRegistry.getInstance().setMBeanServer(_mbeanServer);
    registerHelperMBeans();
  }
  
  protected void registerHelperMBeans()
  {
    // Each helper is also checked by name, so one already registered on the same server by another
    // manager is not registered twice.
    if (_isHelperMBeanRegistered)
      return;
    
    try
    {
      MBeanRegistry reg = MBeanRegistry.getInstance();
      if (!reg.isRegistered(ConfigFileManager.OBJECT_NAME))
      {
    	  Logger2.info("Start ConfigFileManager MBean.");
    	  reg.registerMBean(new ConfigFileManager(), 
    			  ConfigFileManager.OBJECT_NAME);
      }
      
      if (!reg.isRegistered(LoggerConfigManager.OBJECT_NAME))
      {
    	  Logger2.info("Start LoggerConfigManager MBean.");
    	  reg.registerMBean(new LoggerConfigManager(), 
    			  LoggerConfigManager.OBJECT_NAME);
      }
      // Set only when both steps finish without an exception. After a failure the flag stays
      // false, and a later call retries, skipping whichever helper is already registered.
      _isHelperMBeanRegistered = true;
    } 
    catch(Exception ex)
    {
      Logger2.error(ex);
    }
  }
  
  protected void unregisterHelperMBeans()
  {
    try
    {
      MBeanRegistry reg= MBeanRegistry.getInstance(); 
      if (reg.isRegistered(ConfigFileManager.OBJECT_NAME))
      {
    	  Logger2.info("Unregister config MBean");
    	  reg.unregisterMBean(ConfigFileManager.OBJECT_NAME);
      }
      // The flag is cleared only on the path where the logger MBean was found and unregistered; if
      // it is missing, the method returns with the flag unchanged.
      if (!reg.isRegistered(LoggerConfigManager.OBJECT_NAME))
    	  return;
      Logger2.info("Unregister logger MBean");
      reg.unregisterMBean(LoggerConfigManager.OBJECT_NAME);
      _isHelperMBeanRegistered = false;
    } 
    catch(Exception ex)
    {
      Logger2.error(ex);
    }
  }
  
  /**
   * Start an AdaptorServer, register it to MBeanServer
   * @param mbean
   * @param protocol
   * @param port
   * @throws Exception
   */
  protected void startAdaptorServer(AdaptorServerMBean mbean, String protocol, int port) throws Exception
  {
    startAdaptorServer(mbean, protocol, port, null);
  }
  
  /**
   * Start an AdaptorServer, register it to MBeanServer
   * @param mbean
   * @param protocol
   * @param port
   * @param ipAddr
   * @throws Exception
   */
  protected void startAdaptorServer(AdaptorServerMBean mbean, String protocol, int port, InetAddress ipAddr) throws Exception
  {
    try
    {
      // If ipAddr is null, the object name uses the loopback address.
      InetAddress nameAddr = ipAddr;
      if(ipAddr == null)
      {
        try
        {
          nameAddr = InetAddress.getByName(null);
        }catch(UnknownHostException ex)
        {
          Logger2.error("Unknown local host", ex);
        }
      }
    
      ObjectName objName = new ObjectName(AdaptorServer.getObjectName(protocol, nameAddr, port));
      Logger2.info("Start AdaptorServer, ObjectName ["+objName+"]");
      MBeanRegistry reg = MBeanRegistry.getInstance();
      reg.registerMBean(mbean, objName);
      try
      {
      // The raw ipAddr, possibly null, is written rather than nameAddr, so the name can show the
      // loopback while the adaptor gets null. On an adaptor that is not started, these setters
      // only store the values for startService.
      reg.setAttribute(objName, new Attribute("Port", new Integer(port)));
      reg.setAttribute(objName, new Attribute("IpAddress", ipAddr));
      reg.invoke(objName, "startService", null, null);
      } catch(Exception e)
      {
        // Unregistering on any failure frees the name, so a retry with the same protocol, port and
        // address can register again.
        try
        {
          reg.unregisterMBean(objName);
        } catch(Exception ue)
        {
          Logger2.error(ue);
        }
        throw e;
      }
      
    } catch(MBeanException ex)
    {
      // An MBeanException rethrown by the inner block also lands here, so callers see the
      // exception thrown by the adaptor method itself.
      throw ex.getTargetException();
    }
  }
  
  /**
   * Stop an AdaptorServer and unregister it. Nothing is done if no
   * AdaptorServer is registered for the given protocol and port.
   * @param protocol
   * @param port
   */
  protected void stopAdaptorServer(String protocol, int port) throws Exception
  {
    stopAdaptorServer(protocol, port, null);
  }
  
  /**
   * Stop an AdaptorServer and unregister it. Nothing is done if no
   * AdaptorServer is registered for the given protocol, port and address.
   * @param protocol
   * @param port
   * @param ipAddr
   */
  protected void stopAdaptorServer(String protocol, int port, InetAddress ipAddr) throws Exception
  {
    // If ipAddr is null, the object name uses the loopback address.
    if(ipAddr == null)
    {
      // Same loopback rule as startAdaptorServer, so the name built here matches the one used at
      // start.
      try
      {
        ipAddr = InetAddress.getByName(null);
      }catch(UnknownHostException ex)
      {
        Logger2.error("Unknow local host", ex);
      }
    }
    
    ObjectName objName = new ObjectName(AdaptorServer.getObjectName(protocol, ipAddr, port));
    Logger2.info("Stop AdaptorServer, ObjectName ["+objName+"]");
    MBeanRegistry reg = MBeanRegistry.getInstance();
    if(!reg.isRegistered(objName))
      return;
    try
    {
      // If stopService throws, the unregister below is skipped and the MBean stays registered. On
      // success, unregistering calls preDeregister, whose second stopService returns at once
      // because the state is already STOPPED.
      reg.invoke(objName, "stopService", null, null);
    } catch(MBeanException ex)
    {
      throw ex.getTargetException();
    }
    reg.unregisterMBean(objName);
  }
  
  public MBeanServer getMBeanServer() throws Exception
  {
    // May be null when the WebSphere property is set and no existing server was found.
    return _mbeanServer;
  }
}
