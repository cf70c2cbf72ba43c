/*
 * Time-series panel whose only chart pane is an OutputErrorTimeSeriesPane. The pane is built from
 * the model and the base title, and it fills the BorderLayout centre.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.awt.BorderLayout;

public class CpuMemChartPanel extends AbstractTimeSeriesPanel {

    public CpuMemChartPanel(String title, ChartModel chartModel) {
        super(title, chartModel);
    }

    @Override
    protected void getTimeSeriesChartPane(ChartModel chartModel) {
        OutputErrorTimeSeriesPane timeSeriesPane = new OutputErrorTimeSeriesPane(getTitle(), chartModel);
        add(timeSeriesPane, BorderLayout.CENTER);
    }

}
