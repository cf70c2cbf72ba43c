package com.fenbetix.app.mibbrowser.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * listener for clear all button Apply the status that set all checkbox of
 * BandwidthChartPane in display pane to unselected.
 */

class ClearAllListener implements ActionListener
{

	final DisplayFlags outer;

	ClearAllListener(DisplayFlags displayFlags)
	{
		outer = displayFlags;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Starts from the display pane itself, so nested BandwidthChartPanes below it are
		// unselected.
		DisplayFlags.applyCheckBoxStatus(outer, outer, false);
	}
}
