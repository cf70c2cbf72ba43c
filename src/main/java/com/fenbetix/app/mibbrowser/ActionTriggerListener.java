/*
 * Button listener that ignores the event and passes the comparator captured at construction to
 * DeviceComparator.callWriteCSV.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionTriggerListener implements ActionListener
{
	final DeviceComparator comparator;

	ActionTriggerListener(DeviceComparator devicecomparator)
	{
		comparator = devicecomparator;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		DeviceComparator.callWriteCSV(comparator);
	}
}
