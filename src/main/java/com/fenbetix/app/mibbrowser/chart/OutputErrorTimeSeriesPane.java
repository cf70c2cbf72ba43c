/*
 * Chart pane for output error percentages. It ignores the value passed to updateTimeSeriesDataset
 * and reads the percent for each interface index from the ChartModel instead.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JOptionPane;

import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;

public class OutputErrorTimeSeriesPane extends InterfaceSeriesChartPane {
    private ChartModel _collector;

    public OutputErrorTimeSeriesPane(String str, ChartModel chartModel) {
        super(str, chartModel);
        this._collector = chartModel;
    }

    @Override // com.fenbetix.app.mibbrowser.chart.InterfaceSeriesChartPane
    public void updateTimeSeriesDataset(Integer num, Millisecond millisecond, double d) {
        int i = DisplayFlags.flag;
        int stopped = isStopped() ? 1 : 0;
        if (i == 0) {
            if (stopped != 0) {
                return;
            }
            double outputErrorPercent = this._collector.getOutputErrorPercent(num);
            // a value of exactly -1 means the counter could not be read
            stopped = outputErrorPercent > -1.0d ? 1 : outputErrorPercent == -1.0d ? 0 : -1;
        }
        if (stopped == 0) {
            JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("hrNumberOutputError", "Can't get the number of non-unicast packets\ndelivered to a higher-layer protocol."));
            setStopped(true);
            return;
        }
        TimeSeries timeSeries = getTimeSeries(num);
        TimeSeries timeSeries2 = timeSeries;
        if (i == 0) {
            if (timeSeries2 == null) {
                return;
            } else {
                timeSeries2 = timeSeries;
            }
        }
        timeSeries2.add(millisecond, this._collector.getOutputErrorPercent(num));
    }
}
