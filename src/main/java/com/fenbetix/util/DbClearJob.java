/*
 * Quartz Job the scheduler can run; as written, its execute body takes no action.
 */
package com.fenbetix.util;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class DbClearJob  implements Job {
  @Override
  public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {

  }
}
