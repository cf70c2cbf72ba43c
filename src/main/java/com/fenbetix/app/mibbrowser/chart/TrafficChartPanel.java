/*
 * Time-series panel whose only chart pane is a SimpleTimeSeriesPane. The pane is built from the
 * model and the base title, and it fills the centre of the BorderLayout.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.awt.BorderLayout;

public class TrafficChartPanel
        extends AbstractTimeSeriesPanel {

    public TrafficChartPanel(String title, ChartModel chartModel) {
        super(title, chartModel);
    }

    @Override
    protected void getTimeSeriesChartPane(ChartModel chartModel) {

        SimpleTimeSeriesPane timeSeriesPane = new SimpleTimeSeriesPane(getTitle(), chartModel);
        add(timeSeriesPane, BorderLayout.CENTER);
    }

}
