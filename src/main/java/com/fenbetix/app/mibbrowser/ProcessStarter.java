/*
 * Thread that, when run, finds SnmpServerTransport by reflection and calls its no-argument start
 * method on the receiver's TCP trap server. Any exception is only logged, and the thread then
 * ends.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;

import java.lang.reflect.Method;

class ProcessStarter extends Thread
{
	ProcessStarter(TrapReceiver trapReceiver)
	{
		this.receiver = trapReceiver;
	}
	
	public void run()
	{
		try
		{
			Class myclass = Class
					.forName("com.fenbetix.snmp.SnmpServerTransport");
			Method m = myclass.getMethod("start", new Class[]
			{});
			m.invoke(TrapReceiver.getTcpTrapServer(receiver), new Object[]
			{});
		}
		catch (Exception e)
		{
			Logger2.error(e);
		}
	}
	
	final TrapReceiver receiver;
}
