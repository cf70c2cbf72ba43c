/*
 * Output-error variant of the DisplayFlags base class. It supplies a CpuMemChartPanel for per-port
 * curves, the ChartModel's output error percent per interface index, and a localized title.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.util.Map;

public class OutputErrorPercentPane extends DisplayFlags {
    private ChartModel _collector;

    public OutputErrorPercentPane(Map map, ChartModel collector) {
        super(map, collector);
        this._collector = collector;
    }

    public OutputErrorPercentPane(ChartModel collector) {
        super(collector);
        this._collector = collector;
    }

    @Override // com.fenbetix.app.mibbrowser.chart.DisplayFlags
    public AbstractTimeSeriesPanel getPortCurvePane(ChartModel chartModel) {
        return new CpuMemChartPanel(getTitle(), chartModel);
    }

    @Override // com.fenbetix.app.mibbrowser.chart.DisplayFlags
    protected double getResult(Integer integer) {
        // Returns the model's value for the index as is, with no check for a failed read.
        return this._collector.getOutputErrorPercent(integer);
    }

    @Override // com.fenbetix.app.mibbrowser.chart.DisplayFlags
    public String getTitle() {
        return MibBrowserUtil.getString("OutputErrorPercentChartPaneTitle", "Output Error %");
    }
}
