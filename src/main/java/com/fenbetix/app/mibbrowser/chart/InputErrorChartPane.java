/*
 * Provides the input-error tab of DisplayFlags. getPortCurvePane builds a DeviceTableChartPanel,
 * and getResult reads each port's input error percentage from the collector.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.util.Map;

/**
 * The input error pane is the display panel of the input error percent data.
 */

public class InputErrorChartPane extends DisplayFlags
{
  private ChartModel _collector;

  public InputErrorChartPane(Map checker2ChartPaneMap, ChartModel collector)
  {
    super(checker2ChartPaneMap, collector);
    this._collector = collector;
  }

  public InputErrorChartPane(ChartModel collector)
  {
    super(collector);
    this._collector = collector;
  }

  /**
   * Uses the parameter because the base constructor calls this method before _collector is set.
   */
  public AbstractTimeSeriesPanel getPortCurvePane(ChartModel collector)
  {
    return new DeviceTableChartPanel(getTitle(), collector);
  }

  /**
   * A result of -1 makes updatePieDataset reset the pie instead of drawing it.
   */
  protected double getResult(Integer ifIndex)
  {
    return this._collector.getInputErrorPercent(ifIndex);
  }

  public String getTitle()
  {
    return MibBrowserUtil.getString("InputErrorPercentChartPaneTitle", "Input Error %");
  }
}
