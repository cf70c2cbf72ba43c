package com.fenbetix.threadpool;

/**
 * Unit of work for ThreadPoolControl.runIt, split into data setup and execution.
 */
public interface ThreadTask {

	public Object [] getInitData();

	public void runIt(Object [] initData) ;
}
