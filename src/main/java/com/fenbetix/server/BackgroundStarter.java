package com.fenbetix.server;

import com.fenbetix.util.JobScheduler;

/**
 * Starts the job scheduler in the background.
 */
class BackgroundStarter extends Thread
{
     final MonitorDispatcher dispatcher;

	BackgroundStarter(MonitorDispatcher callback)
	{
		this.dispatcher = callback;
	}

    @Override
    public void run()
    {
        JobScheduler.start();
    }
}
