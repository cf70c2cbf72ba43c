/*
 * Background thread that keeps asking MonitorLocks to delete data older than a retention time
 * taken from the "cleanup" property, sleeping 30 minutes between passes.
 */
package com.fenbetix.server;

import com.fenbetix.app.mibbrowser.monitor.MonitorLocks;
import com.fenbetix.util.Logger2;

public class DataCleanupThread extends Thread {

    @Override
    public void run() {
        // delete expired data every half hour
        long retainDays = Long.parseLong(
                MonitorLocks.doGetProperties().getProperty("cleanup", "7"));
        long retainTime;

        // Basic mode always passes 0 and keeps looping. Otherwise 0 days stops the thread, and 7
        // days becomes 7 * 86400000 = 604800000 ms.
        if (Message.isBasic) retainTime = 0;
        else {
            if (retainDays == 0) //never clean up data
                return;
            else retainTime = retainDays * 86400000;
        }
        while (true) {
            try {
                MonitorLocks.doDeleteData(retainTime);
            } catch (Exception e) {
                Logger2.error(e);
            }
            try {
                sleep(1800000);
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
    }
}
