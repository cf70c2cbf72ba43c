/*
 * Runs periodic work on a Quartz scheduler kept in a static field. start() creates and starts the
 * default scheduler, then schedules one repeating job per watch item returned by MonitorLocks and
 * one job that repeats every 24 hours; any failure is only logged. Each monitor job and its
 * trigger take the item's ID as their name, so removeSchedule can cancel a monitor by that ID.
 * start() must run before addScheduleJob or removeSchedule, because both use the scheduler it
 * stores.
 */
package com.fenbetix.util;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

import com.fenbetix.app.mibbrowser.monitor.MonitorLocks;
import com.fenbetix.app.mibbrowser.monitor.WatchItem;

public class JobScheduler {
	
	private static Logger _logger = Logger.getLogger(JobScheduler.class.getName());

	private static Scheduler _scheduler;
	
	private static JobScheduler _instance;
	
	private static Hashtable _scheduleIDs = new Hashtable();
	
	private JobScheduler() {};
	
	/**
	 * Creates the instance on the first call while controlFlag is clear, and returns that same
	 * instance on later calls.
	 */
	public static JobScheduler getInstance() {
		boolean secLin = MibBrowserUtil.controlFlag;
		if(!secLin) {
			if(_instance != null) return _instance;
			_instance = new JobScheduler();
		}
		return _instance;
	}
	
	public static void start() {
        StdSchedulerFactory schedulerFactory = new StdSchedulerFactory();
        try {
			_scheduler = schedulerFactory.getScheduler();
	        _scheduler.start();
	        
	        // Monitors are scheduled only after the scheduler is set, because addScheduleJob uses
	        // it directly.
	        scheduleExistingMonitors();
	        
	        addDbClearingSchedule();
	        
		} catch (Exception e) {
			_logger.error(e);
		}
	}
	
	private static void addDbClearingSchedule(){
		
		_logger.info("To start db clearing schedule");
		
        Trigger trigger = TriggerBuilder.newTrigger().withIdentity("daily").startNow().withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInHours(24).repeatForever()).build();

        JobDetail job = JobBuilder.newJob(DbClearJob.class).withIdentity("daily").build();

        try {
			_scheduler.scheduleJob(job, trigger);
		} catch (SchedulerException e) {
			_logger.error(e);
		}
	}
	
	static void scheduleExistingMonitors() throws Exception{
		boolean secLin = MibBrowserUtil.controlFlag;
		ArrayList watchItems = MonitorLocks.doGetWatchItems();
		for(int i = 0; i < watchItems.size(); i++){
			WatchItem item = (WatchItem)watchItems.get(i);
			
			JobScheduler.getInstance().addScheduleJob(item);
			if(secLin)break;
		}
	}

	public void addScheduleJob(WatchItem item) {
	
		String id = String.valueOf(item.getID());
		
	    // Fires at once, then every getInterval() seconds until the trigger named by the ID is
	    // removed.
	    Trigger trigger = TriggerBuilder.newTrigger().withIdentity(id).startAt(new Date()).
	          withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInSeconds(item.getInterval()).repeatForever()).build();
	    
	    JobDataMap data = new JobDataMap();
        // The watch item travels with the job under the key "monitor".
        data.put("monitor", item);

	    JobDetail job = JobBuilder.newJob(MonitorJob.class).withIdentity(id).usingJobData(data).build();

		try {
			_scheduler.scheduleJob(job, trigger);
		} catch (SchedulerException e) {
			_logger.error(e);
		}
	}
	
	
	public void removeSchedule(int id) {
		String idStr = String.valueOf(id);
		try {
			// Returns quietly if start() has not yet set the scheduler and controlFlag is clear.
			if(_scheduler == null && !MibBrowserUtil.controlFlag) return;
			
			_scheduler.unscheduleJob(TriggerKey.triggerKey(idStr));
		} catch (SchedulerException e) {
			_logger.error(e);
		}
	}
}
