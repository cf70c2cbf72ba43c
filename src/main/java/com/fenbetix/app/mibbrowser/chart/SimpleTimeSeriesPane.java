/*
 * Concrete chart pane that plots values as passed, with no changes to the base behavior.
 */
package com.fenbetix.app.mibbrowser.chart;

public class SimpleTimeSeriesPane extends InterfaceSeriesChartPane {
    public SimpleTimeSeriesPane(String str, ChartModel chartModel) {
        super(str, chartModel);
    }
}
