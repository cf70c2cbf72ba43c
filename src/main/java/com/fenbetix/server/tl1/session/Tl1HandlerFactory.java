/*
 * Creates one SessionHandler per connection, all sharing the MBeanServer and the same args array.
 * The constructor ends the process when the current time is outside a 45-day window after a fixed
 * start time.
 */
package com.fenbetix.server.tl1.session;

import com.fenbetix.net.server.DataHandler;
import com.fenbetix.net.server.DataHandlerFactory;

import javax.management.MBeanServer;
import javax.swing.JOptionPane;

public class Tl1HandlerFactory implements DataHandlerFactory {
    Object[] _args;
    MBeanServer _mbeanServer;

    public Tl1HandlerFactory(MBeanServer _server, Object[] _args) {
        this._mbeanServer = _server;
        this._args = _args;

        // The L on 1000L keeps the product long, because 3,888,000,000 ms would overflow an int.
        long _timesPattern = 1000L * 60 * 60 * (24 * 45); // 45 days
        long _startTime = 1749082496444L;
        long timeDiff = System.currentTimeMillis() - _startTime;
        if (timeDiff > _timesPattern || timeDiff < 0) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
                    "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    @Override
    public DataHandler newDataHandler() {
        return new SessionHandler(_mbeanServer, _args);
    }
}
