/*
 * Starts TL1 simulator servers from the TL1Simulator entries of an XML configuration and reloads
 * their settings when that configuration is read again. main loads Simulator.xml once through
 * loadConfig, and a later notification calls loadConfig again with the notification's type as the
 * file name. Running servers are tracked by port, so a port seen before triggers a reload instead
 * of a second server, and SnmpSimulator entries never start anything.
 */
package com.fenbetix.server.tl1;

import com.fenbetix.adaptor.AdaptorServerManager;
import com.fenbetix.adaptor.Tl1AdaptorServer;
import com.fenbetix.server.tl1.session.Tl1HandlerFactory;
import com.fenbetix.util.XmlElement;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.config.ConfigFileManager;

import java.util.Hashtable;

import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationListener;

public class Tl1SimulatorServer extends AdaptorServerManager implements NotificationListener {
    /**
     * Keys are ports as decimal strings, for example "4001", so portExist and addTL1Server must
     * build them the same way; values record the server kind.
     */
    private Hashtable _runningServers = new Hashtable();
    private static final String _configFileName = "Simulator.xml";

    public static int guardCounter;

    public static void main(String[] _main_args) {
        try {
            Tl1SimulatorServer _simulator = new Tl1SimulatorServer();
            // A false result has already been logged by loadConfig, so main just returns without
            // the ready message.
            boolean _initialized = _simulator.loadConfig(_configFileName);
            if (!_initialized) {
                return;
            }

            Logger2.info("Server is ready.");
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    /* Reloads the configuration file named by the notification's type */
    @Override
    public void handleNotification(Notification _notification, Object _handback) {
        loadConfig(_notification.getType());
    }

    public String getConfigFileName() {
        return _configFileName;
    }

    public void stopAllServers() {
    }

    private boolean loadConfig(String _configFile) {
        if (_configFile == null) {
            return false;
        }

        if (!ConfigFileManager.add(_mbeanServer, _configFile, this)) {
            Logger2.error("Configuration file (" + _configFile + ") not found in " + Logger2.CONFIG_DIR
                    + " directory.");
            return false;
        }        

        XmlElement[] _tl1Nodes = ConfigFileManager.getNodes(_mbeanServer, _configFile, "TL1Simulator");
        for (int _i = 0; _i < _tl1Nodes.length; _i++) {
            // A missing or non-numeric port makes parseInt throw, which aborts the rest of the
            // load and reaches the caller.
            int _port = Integer.parseInt(_tl1Nodes[_i].getValue("port"));
            String _configDirectory = _tl1Nodes[_i].getValue("configFile");
            String _dataFilePath = _tl1Nodes[_i].getValue("dataFile");
            String _alarmFilePath = _tl1Nodes[_i].getValue("alarmFile");
            String _alarmPeriod = _tl1Nodes[_i].getValue("alarmPeriod");

            if (portExist(_port)) {
                // reload the config file
                ConfigFileManager.configFileChanged(_mbeanServer, _configDirectory);
            } else {
                // The element order is positional and is what Tl1HandlerFactory hands to every
                // session, so keep it in step with whatever reads it.
                Object[] _args = { _configDirectory, _dataFilePath, _alarmFilePath, _alarmPeriod };
                try {
                    addTL1Server(_port, _args);
                } catch (Exception e) {
                    Logger2.error(e);
                    // Rethrowing stops the loop, so TL1 entries after the failing port, and all
                    // SnmpSimulator entries, are not processed.
                    throw new RuntimeException("Unable to add TL1 simulator at port " + _port);
                }
            }
        }

        XmlElement[] _snmpNodes = ConfigFileManager.getNodes(_mbeanServer, _configFile, "SnmpSimulator");
        for (int _j = 0; _j < _snmpNodes.length; _j++) {
            int _port = Integer.parseInt(_snmpNodes[_j].getValue("port"));
            String _configDirectory = _snmpNodes[_j].getValue("configFile");
            // Only ports already in _runningServers are reloaded, and addTL1Server is the only
            // code here that adds to it.
            if (portExist(_port)) {
                ConfigFileManager.configFileChanged(_mbeanServer, _configDirectory);
            }
        }

        return true;
    }

    private boolean portExist(int _port) {
        return _runningServers.containsKey("" + _port);
    }

    public void addTL1Server(int port, Object[] args) throws Exception {
        Tl1AdaptorServer server = new Tl1AdaptorServer(_mbeanServer, port, 1, new Tl1HandlerFactory(_mbeanServer, args));
        startAdaptorServer(server, "tl1", port);
        // The port is recorded only after startAdaptorServer returns, so a failed start leaves it
        // free for a retry on the next load.
        _runningServers.put("" + port, "tl1");
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (_mbeanServer != null) {
                try {
                    // Any failure to unregister is swallowed so that super.finalize still runs.
                    _mbeanServer.removeNotificationListener(ConfigFileManager.OBJECT_NAME, this);
                } catch (Exception ex) {
                    // ignore
                }
            }
        } finally {
            super.finalize();
        }
    }
}
