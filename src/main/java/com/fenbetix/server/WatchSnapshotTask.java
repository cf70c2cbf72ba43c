/*
 * One-shot thread that takes the current watch items, builds an SnmpTableModel from them and sends
 * it through MonitorDispatcher. Outside basic mode it then dispatches the model. When
 * saveAndThreshold is set, it first runs saveAndCheckThreshold and then saveResult.
 */
package com.fenbetix.server;

import com.fenbetix.app.mibbrowser.monitor.MonitorLocks;
import com.fenbetix.app.mibbrowser.monitor.SnmpTableModel;
import com.fenbetix.app.mibbrowser.monitor.TableModels;
import com.fenbetix.app.mibbrowser.monitor.WatchItem;

import java.util.ArrayList;

final class WatchSnapshotTask extends Thread
{
	final boolean saveAndThreshold;

	WatchSnapshotTask(boolean saveData)
	{
		this.saveAndThreshold = saveData;
	}

	@Override
	public void run()
	{
		WatchItem[] items;

		ArrayList watches = MonitorLocks.doGetWatchItems();

		int size = watches.size();

		// With no watch items, nothing is built or sent.
		if (size == 0)
		{
			return;
		}
		items = (WatchItem[])watches.toArray(new WatchItem[size]);
		SnmpTableModel model = TableModels.getNewSnmpTableModel(items);
		MonitorDispatcher.send(model);
		if (!Message.isBasic)
		{
			if (saveAndThreshold)
			{
				MonitorDispatcher.saveAndCheckThreshold(model);
				MonitorDispatcher.saveResult(model);
			}
			MonitorDispatcher.dispatch(model);
		}
	}
}
