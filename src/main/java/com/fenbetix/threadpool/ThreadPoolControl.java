/*
 * Control operations for a task pool: lifecycle, thread cap, task submission and busy count.
 */
package com.fenbetix.threadpool;

public interface ThreadPoolControl {

	public void start();

	public void shutdown();

	public void setMaxThreads(int mt);

	public void runIt( ThreadTask s );
	public int getActiveThreadCount();
}
