package com.fenbetix.app.mibbrowser.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * listener for select all button,Apply the status that set all checkbox of
 * BandwidthChartPane in display pane to selected.
 * 
 */
class SelectAllListener implements ActionListener
{

	final DisplayFlags outer;

	SelectAllListener(DisplayFlags displayFlags)
	{
		outer = displayFlags;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Starts from the display pane itself, so nested BandwidthChartPanes below it are
		// selected.
		DisplayFlags.applyCheckBoxStatus(outer,outer,true);
	}
}
