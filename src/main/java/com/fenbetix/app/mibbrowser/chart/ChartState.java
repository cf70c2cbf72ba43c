package com.fenbetix.app.mibbrowser.chart;

/**
 * Mode switch read by the time series panels and the pie listeners; 0 is the normal mode.
 */
public class ChartState
{
	/**
	 * Static and mutable: one assignment changes the mode for every reader.
	 */
	public static int mode = 0;
}
