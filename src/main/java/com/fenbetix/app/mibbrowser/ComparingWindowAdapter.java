/*
 * When the compare dialog's window is closing, sets DeviceComparator's comparing flag to false
 * unless DeviceCompareListener.isOK() returns true.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ComparingWindowAdapter extends WindowAdapter 
{
	final DeviceCompareDialog deviceCompareDialog;

	ComparingWindowAdapter(DeviceCompareDialog deviceCompareDialog) 
	{
		super(); 
		this.deviceCompareDialog=deviceCompareDialog;
	}

	public void windowClosing(WindowEvent arg0)
	{
		if (DeviceCompareListener.isOK())
		{
			return;
		}
		DeviceComparator.setComparing(false);
	}
}
