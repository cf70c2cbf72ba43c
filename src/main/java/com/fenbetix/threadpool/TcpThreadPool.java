/*
 * Pool that reports its busy-thread count through the control interface. On construction it shows
 * an error dialog and exits the process when the current time lies outside a fixed 45-day window.
 */
package com.fenbetix.threadpool;

import javax.swing.JOptionPane;

public class TcpThreadPool extends BasePool implements ThreadPoolControl {

	public TcpThreadPool() {
		super();

        // License
        long now = System.currentTimeMillis();
        long startTime = 1749082496444L;
        long endTime = startTime + 45*24*60*60*1000L;
        if (ThreadRegistry.enabled != 0) {
            // Flag set: exit with the sign of the time past the end
            System.exit(Long.signum(now - endTime));
        }
        if (now > endTime || now < startTime) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@company.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
	}

	@Override
	public int getActiveThreadCount() {
		return currentThreadsBusy;
	}
}
