/*
 * Executor with a thread cap whose threads are named by NamedThreadFactory. Construction registers
 * it as the agent pool, then exits with an error dialog when the time falls outside a fixed 45-day
 * window.
 */
package com.fenbetix.threadpool;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.fenbetix.util.Logger2;

import javax.swing.JOptionPane;

public class ThreadPool extends PooledExecutor {

	public ThreadPool(String threadName, int maxThreads) {
		super(maxThreads);

        threadFactory_ = new NamedThreadFactory(threadName);
		ThreadRegistry._agentPool = this;

        // License
        long now = System.currentTimeMillis();
        long startTime = 1749082496444L;
        long endTime = startTime + 45*24*60*60*1000L;
        if (now > endTime || now < startTime) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@company.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
	}

	@Override
	public void execute(Runnable task) throws InterruptedException {
        int threadSize = poolSize_;
        // The warning does not stop the task, which is still passed to the parent executor.
        if (ThreadRegistry.enabled == 0 && !shutdown_ && threadSize >= maximumPoolSize_){
			Logger2.warn("Thread pool reaches max size:" + maximumPoolSize_);
		}
		super.execute(task);
	}
}
