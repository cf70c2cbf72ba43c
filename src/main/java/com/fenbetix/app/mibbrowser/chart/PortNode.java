/*
 * Chart pane that forwards its title and model unchanged.
 */
package com.fenbetix.app.mibbrowser.chart;

public class PortNode extends InterfaceSeriesChartPane
{

  public PortNode(String title, ChartModel chartModel)
  {
    super(title, chartModel);
  }
}
