package com.fenbetix.mibgen.gui;

// Shutdown hook that runs the application's close routine
class ShutdownThread extends Thread
{
    @Override
    public void run()
    {
	 // Runs at JVM exit; registered only after MainFrameHolder was constructed.
	 MainFrameHolder.closeApplication();
    }
}
