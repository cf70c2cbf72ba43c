/*
 * Output-utilization variant of the DisplayFlags base class. It supplies a TimeSeriesChartPane for
 * per-port curves, the ChartModel's output utilization percent per interface index, and a
 * localized title.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.util.Map;

public class OutputUtilPane extends DisplayFlags {
    private ChartModel _collector;

    public OutputUtilPane(Map map, ChartModel collector) {
        super(map, collector);
        this._collector = collector;
    }

    public OutputUtilPane(ChartModel collector) {
        super(collector);
        this._collector = collector;
    }

    @Override // com.fenbetix.app.mibbrowser.chart.DisplayFlags
    public AbstractTimeSeriesPanel getPortCurvePane(ChartModel chartModel) {
        return new TimeSeriesChartPane(getTitle(), chartModel);
    }

    @Override // com.fenbetix.app.mibbrowser.chart.DisplayFlags
    protected double getResult(Integer integer) {
        return this._collector.getOutputUtilizationPercent(integer);
    }

    /**
     * This is an overload, not an override: it reads the percentage from an InterfaceStats object
     * instead of asking the model by index.
     */
    protected double getResult(InterfaceStats interfaceStats) {
        return interfaceStats.getOutputUtilizationPercent();
    }

    @Override // com.fenbetix.app.mibbrowser.chart.DisplayFlags
    public String getTitle() {
        return MibBrowserUtil.getString("OutputUtilTimeSeriesChartPaneTitle", "Output Util");
    }
}
