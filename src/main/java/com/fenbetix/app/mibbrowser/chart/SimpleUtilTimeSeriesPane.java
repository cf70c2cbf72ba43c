/*
 * Concrete chart pane that plots values as passed, with no changes to the base behavior.
 */
package com.fenbetix.app.mibbrowser.chart;

public class SimpleUtilTimeSeriesPane extends InterfaceSeriesChartPane {
    public SimpleUtilTimeSeriesPane(String str, ChartModel chartModel) {
        super(str, chartModel);
    }
}
