/*
 * A Runnable that fires a full data-changed event on its owning TreeTableModel when run.
 */
package com.fenbetix.util;

class TableRefreshTask  implements Runnable
{
	final TreeTableModel owner;
	
	TableRefreshTask(TreeTableModel owner)
	{
		super();
		this.owner = owner;
	}
	
	public void run()
	{
		owner.fireTableDataChanged();
	}
}
