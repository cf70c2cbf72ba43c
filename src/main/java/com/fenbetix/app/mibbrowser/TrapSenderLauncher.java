/*
 * When run, opens a TrapSender window, passing the given MIB node to its constructor or using the
 * no-argument constructor when the node is null.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;

/* Package */ 
class TrapSenderLauncher
	implements Runnable
{
	private MibNode _node=null;

	public TrapSenderLauncher(MibNode node)	{
		_node = node;
	}

	public void run()
	{	
		if(_node!=null)
		{
            TrapSender ts = new TrapSender(_node);
            ts.showTrapSender();
		}
		if(_node==null)
		{
            TrapSender ts = new TrapSender();
            ts.showTrapSender();
		}
	}
}
