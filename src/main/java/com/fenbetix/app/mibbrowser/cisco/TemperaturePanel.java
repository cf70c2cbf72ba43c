package com.fenbetix.app.mibbrowser.cisco;

import java.awt.Dimension;
import java.util.Map;

import org.jfree.chart.ChartPanel;

/**
 * Temperature sensors of a Cisco device as bars coloured by their state (normal, warning,
 * critical), with Celsius and Fahrenheit axes.
 */
public class TemperaturePanel extends BasePanel
{
	public TemperaturePanel(String title, CiscoSnapshotCollector collector) throws Exception
	{
		super(title);
		// The data is read at construction, so a collector failure propagates out of the
		// constructor.
		refresh(collector);
	}

	public void refresh(CiscoSnapshotCollector collector) throws Exception
	{
		Map temperatures = collector.getTemperature();
		// getTemperature must not return null. An empty map shows the no-data panel instead of an
		// empty chart.
		if (temperatures.isEmpty())
		{
			setContent(CiscoSnapshotPanel.buildNoDataPanel());
			return;
		}
		ChartPanel chartPanel = new ChartPanel(MeterChartPanel.createTempeChart(temperatures));
		chartPanel.setPreferredSize(new Dimension(820, 250));
		setContent(chartPanel);
	}
}
