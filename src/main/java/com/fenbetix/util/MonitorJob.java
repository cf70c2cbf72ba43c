/*
 * Quartz job that turns the WatchItem stored under the key "monitor" in the merged job data into a
 * one-item SnmpTableModel. It then hands that model to MonitorDispatcher to send it, check
 * thresholds and save it.
 */
package com.fenbetix.util;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

import com.fenbetix.app.mibbrowser.monitor.SnmpTableModel;
import com.fenbetix.app.mibbrowser.monitor.TableModels;
import com.fenbetix.app.mibbrowser.monitor.WatchItem;
import com.fenbetix.server.MonitorDispatcher;

public class MonitorJob implements Job
{
    public MonitorJob()
    {
    }

    public void execute(JobExecutionContext context) throws JobExecutionException
    {
        WatchItem item = (WatchItem) context.getMergedJobDataMap().get("monitor");
        SnmpTableModel result = TableModels.getNewSnmpTableModel(new WatchItem[]
        {
            item
        }
        );

        MonitorDispatcher.send(result);
        MonitorDispatcher.saveAndCheckThreshold(result);
        MonitorDispatcher.saveResult(result);
    }
}
