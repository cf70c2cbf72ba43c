/*
 * Time-series panel whose only chart pane is a SimpleUtilTimeSeriesPane. The pane is built from
 * the model and the base title, and it fills the centre of the BorderLayout.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.awt.BorderLayout;

public class InterfaceTableChartPanel extends AbstractTimeSeriesPanel {

    public InterfaceTableChartPanel(String title, ChartModel chartModel) {
        super(title, chartModel);
    }

    @Override
    protected void getTimeSeriesChartPane(ChartModel chartModel) {
        SimpleUtilTimeSeriesPane timeSeriesPane = new SimpleUtilTimeSeriesPane(getTitle(), chartModel);
        add(timeSeriesPane, BorderLayout.CENTER);
    }
}
