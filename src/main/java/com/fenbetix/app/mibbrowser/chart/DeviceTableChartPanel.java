/*
 * Time-series panel whose only chart pane is an InputErrorTimeSeriesPane. The pane is built from
 * the model and the base title, and it fills the centre of the BorderLayout.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.awt.BorderLayout;

public class DeviceTableChartPanel extends AbstractTimeSeriesPanel {

    public DeviceTableChartPanel(String title, ChartModel chartModel) {
        super(title, chartModel);
    }

    @Override
    protected void getTimeSeriesChartPane(ChartModel chartModel) {

        InputErrorTimeSeriesPane timeSeriesPane = new InputErrorTimeSeriesPane(getTitle(), chartModel);
        add(timeSeriesPane, BorderLayout.CENTER);
    }

}
