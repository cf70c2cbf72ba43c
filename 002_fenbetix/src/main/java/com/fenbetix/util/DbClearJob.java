package com.fenbetix.util;

import com.fenbetix.app.mibbrowser.monitor.MonitorLocks;
import com.fenbetix.server.Message;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Quartz job run daily: deletes the watch results older than the "cleanup" monitor property in
 * days (default 7; 0 keeps them). The basic edition keeps none.
 */
public class DbClearJob  implements Job {
  @Override
  public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
    long retainDays = Long.parseLong(MonitorLocks.doGetProperties().getProperty("cleanup", "7"));
    if (Message.isBasic) {
      MonitorLocks.doDeleteData(0);
    } else if (retainDays != 0) {
      MonitorLocks.doDeleteData(retainDays * 86400000L);
    }
  }
}
