/*
 * Input-utilization variant of the DisplayFlags base class. It supplies an
 * InterfaceTableChartPanel for per-port curves, the ChartModel's input utilization percent for
 * each interface index, and a localized title.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.util.Map;

public class InputUtilTimeSeriesPane extends DisplayFlags {
    private ChartModel _collector;

    public InputUtilTimeSeriesPane(Map map, ChartModel collector) {
        super(map, collector);
        this._collector = collector;
    }

    public InputUtilTimeSeriesPane(ChartModel collector) {
        super(collector);
        this._collector = collector;
    }

    @Override // com.fenbetix.app.mibbrowser.chart.DisplayFlags
    public AbstractTimeSeriesPanel getPortCurvePane(ChartModel chartModel) {
        return new InterfaceTableChartPanel(getTitle(), chartModel);
    }

    @Override // com.fenbetix.app.mibbrowser.chart.DisplayFlags
    protected double getResult(Integer integer) {
        // Returns the model's value for this index directly, with no scaling or failure check
        // here.
        return this._collector.getInputUtilizationPercent(integer);
    }

    @Override // com.fenbetix.app.mibbrowser.chart.DisplayFlags
    public String getTitle() {
        return MibBrowserUtil.getString("InputUtilTimeSeriesChartPaneTilte", "Input Util");
    }
}
