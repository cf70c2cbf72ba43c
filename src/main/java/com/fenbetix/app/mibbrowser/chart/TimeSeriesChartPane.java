/*
 * Supplies a PortNode, built from the pane's title and model, as the chart component added at
 * BorderLayout.CENTER.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.awt.BorderLayout;

public class TimeSeriesChartPane extends AbstractTimeSeriesPanel
{
  public TimeSeriesChartPane(String title,ChartModel checker)
  {
    super(title,checker);
  }

  @Override
  protected void getTimeSeriesChartPane(ChartModel checker)
  {
    PortNode portNode = new PortNode(getTitle(),checker);
    add(portNode,BorderLayout.CENTER);
  }
}
