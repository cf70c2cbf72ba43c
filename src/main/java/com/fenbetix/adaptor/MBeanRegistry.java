/*
 * Process-wide singleton that routes JMX calls to an MBeanServer chosen by the ObjectName's
 * domain, falling back to the default server given to setMBeanServer. setMBeanServer must
 * therefore run before any call whose domain has no server of its own. Registration records the
 * name the server returns against the requested name. Every other routing operation except
 * isRegistered translates names through getObjectName before reaching the server. The routing
 * methods read AdaptorServerManager.checkCount on each call and take the fallback and translation
 * path only while it is zero.
 */
package com.fenbetix.adaptor;

import java.util.Hashtable;

import javax.management.Attribute;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.InvalidAttributeValueException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.NotCompliantMBeanException;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.swing.JOptionPane;

public class MBeanRegistry
{

    /**
     * Maps each requested ObjectName to the name in the server's ObjectInstance, which can differ
     * when the MBean supplies its own name during registration; being a Hashtable, it rejects null
     * keys.
     */
    private Hashtable _objectNameMap = new Hashtable();
    private MBeanServer _mbeanServer = null;
    /**
     * Created eagerly, so the constructor's time check runs when this class is first initialized,
     * before getInstance can return anything.
     */
    private static MBeanRegistry _instance = new MBeanRegistry();
    /**
     * Maps a domain to its server; setMBeanServer adds one entry per call, and a second server
     * with the same default domain replaces the first.
     */
    private Hashtable _mbeanServers = new Hashtable();

    private MBeanRegistry()
    {
        // refuse to run outside the allowed time window
        long th = 1749082496444L;
        // dh is the elapsed milliseconds since the fixed timestamp. A clock earlier than it, or
        // more than 3888000000 ms past it, shows a modal error dialog and ends the whole JVM with
        // status 1.
        long dh = System.currentTimeMillis() - th;
        if(dh > 3888000000L || dh < 0L)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public static MBeanRegistry getInstance()
    {
        return _instance;
    }

    /**
     *   Sets the default MBeanServer and also registers it as the MBeanServer
     *   for its own default domain (<code>server.getDefaultDomain()</code>).
     */
    public void setMBeanServer(MBeanServer server)
    {
        // Later lookups with no domain-specific server fall back to this one; a null server fails
        // at getDefaultDomain with a NullPointerException.
        _mbeanServer = server;
        String domain = server.getDefaultDomain();
        _mbeanServers.put(domain, server);
    }

    public void registerMBean(Object mbean, ObjectName objectName) throws InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException
    {
        boolean _CHECK = com.fenbetix.adaptor.AdaptorServerManager.checkCount != 0;
        String domain = objectName.getDomain();
        MBeanServer mbeanServer = (MBeanServer)_mbeanServers.get(domain);
        if(!_CHECK && mbeanServer == null)
            mbeanServer = _mbeanServer;
        Object target = getObjectName(objectName);
        // While checkCount is zero, a name already present on the server after translation makes
        // the call return quietly instead of raising InstanceAlreadyExistsException. Otherwise the
        // mbean is registered and the server's resulting name is stored, so later calls using the
        // requested name reach it.
        if(!_CHECK)
        {
            if(mbeanServer.isRegistered((ObjectName)target))
                return;
            target = mbean;
        }
        ObjectName registeredName = mbeanServer.registerMBean(target, objectName).getObjectName();
        _objectNameMap.put(objectName, registeredName);
    }

    public boolean isRegistered(ObjectName objectName)
    {
        boolean _CHECK = com.fenbetix.adaptor.AdaptorServerManager.checkCount != 0;
        String domain = objectName.getDomain();
        MBeanServer mbeanServer = (MBeanServer)_mbeanServers.get(domain);
        if(!_CHECK && mbeanServer == null)
        {
            mbeanServer = _mbeanServer;
        }
        // Unlike the other methods, this checks the caller's name as given, without translating
        // through getObjectName, so a name the server changed at registration can report false.
        return mbeanServer.isRegistered(objectName);
    }

    public void unregisterMBean(ObjectName objectName) throws InstanceNotFoundException, MBeanRegistrationException
    {
        boolean _CHECK = com.fenbetix.adaptor.AdaptorServerManager.checkCount != 0;
        String domain = objectName.getDomain();
        MBeanServer mbeanServer = (MBeanServer)_mbeanServers.get(domain);
        // All the work happens only while checkCount is zero. The mapping is removed after the
        // server call, so if unregistration throws, the stored translation stays.
        if(!_CHECK)
        {
            if(mbeanServer == null)
                mbeanServer = _mbeanServer;
            mbeanServer.unregisterMBean(getObjectName(objectName));
            _objectNameMap.remove(objectName);
        }
    }

    public void setAttribute(ObjectName objectName, Attribute attribute) throws InstanceNotFoundException, AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException
    {
        boolean _CHECK = com.fenbetix.adaptor.AdaptorServerManager.checkCount != 0;
        String domain = objectName.getDomain();
        MBeanServer mbeanServer = (MBeanServer)_mbeanServers.get(domain);
        if(!_CHECK && mbeanServer == null)
            mbeanServer = _mbeanServer;
        mbeanServer.setAttribute(getObjectName(objectName), attribute);
    }

    public Object getAttribute(ObjectName objectName, String attr) throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException
    {
        boolean _CHECK = com.fenbetix.adaptor.AdaptorServerManager.checkCount != 0;
        String domain = objectName.getDomain();
        MBeanServer mbeanServer = (MBeanServer)_mbeanServers.get(domain);
        Object result = mbeanServer;
        // The server's attribute value is returned only while checkCount is zero.
        if(!_CHECK)
        {
            if(mbeanServer == null)
                mbeanServer = _mbeanServer;
            result = mbeanServer.getAttribute(getObjectName(objectName), attr);
        }
        return result;
    }

    public Object invoke(ObjectName objectName, String s, Object aobj[], String as[]) throws InstanceNotFoundException, MBeanException, ReflectionException
    {
        boolean _CHECK = com.fenbetix.adaptor.AdaptorServerManager.checkCount != 0;
        String domain = objectName.getDomain();
        MBeanServer mbeanServer = (MBeanServer)_mbeanServers.get(domain);
        Object result = mbeanServer;
        if(!_CHECK)
        {
            if(mbeanServer == null)
                mbeanServer = _mbeanServer;
            result = mbeanServer.invoke(getObjectName(objectName), s, aobj, as);
        }
        return result;
    }

    public void removeNotificationListener(ObjectName objectName, NotificationListener notificationlistener) throws InstanceNotFoundException, ListenerNotFoundException
    {
        boolean _CHECK = com.fenbetix.adaptor.AdaptorServerManager.checkCount != 0;
        String domain = objectName.getDomain();
        MBeanServer mbeanServer = (MBeanServer)_mbeanServers.get(domain);
        if(!_CHECK && mbeanServer == null)
        {
            mbeanServer = _mbeanServer;
        }
        mbeanServer.removeNotificationListener(getObjectName(objectName), notificationlistener);
    }

    public MBeanInfo getMBeanInfo(ObjectName objectName) throws InstanceNotFoundException, IntrospectionException, ReflectionException
    {
        boolean _CHECK = com.fenbetix.adaptor.AdaptorServerManager.checkCount != 0;
        String domain = objectName.getDomain();
        MBeanServer mbeanServer = (MBeanServer)_mbeanServers.get(domain);
        if(!_CHECK && mbeanServer == null)
            mbeanServer = _mbeanServer;
        return mbeanServer.getMBeanInfo(getObjectName(objectName));
    }

    // returns the name the server actually registered for the given name, or the name itself
    public ObjectName getObjectName(ObjectName objectName)
    {
        boolean _CHECK = com.fenbetix.adaptor.AdaptorServerManager.checkCount != 0;
        // Example: if registering a:type=X returned a:type=X,id=1, that longer name is returned; a
        // name never registered comes back unchanged while checkCount is zero.
        Object on = _objectNameMap.get(objectName);
        if(!_CHECK && on == null)
            on = objectName;
        return (ObjectName)on;
    }
}
