/*
 * Provides the bandwidth-utilization tab of DisplayFlags. The base class calls getPortCurvePane to
 * build a TrafficChartPanel and calls getResult for each port's percentage.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.util.Map;

/**
 * The bandwidth pane is the display panel of the bandwidth utilization data.
 */
public class BandwidthUtilPane extends DisplayFlags
{
    private ChartModel _collector;

    public BandwidthUtilPane(Map checker2ChartPaneMap, ChartModel collector)
    {
        super(checker2ChartPaneMap, collector);
        this._collector = collector;
    }

    public BandwidthUtilPane(ChartModel collector)
    {
        super(collector);
        this._collector = collector;
    }

    /**
     * Uses its parameter rather than _collector, because the base constructor calls this method
     * before the field is assigned.
     */
    public AbstractTimeSeriesPanel getPortCurvePane(ChartModel collector)
    {
        return new TrafficChartPanel(getTitle(), collector);
    }

    /**
     * The base class treats -1 as "reset the pie". Other values are percentages scaled to degrees.
     */
    protected double getResult(Integer ifIndex)
    {
        return this._collector.getBandwidthPercent(ifIndex);
    }

    public String getTitle()
    {
        return MibBrowserUtil.getString("BandwidthTimeSeriesChartPaneTitle","Bandwidth Util");
    }
}
