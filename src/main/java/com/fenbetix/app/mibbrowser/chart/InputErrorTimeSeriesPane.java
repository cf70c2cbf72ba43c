/*
 * Chart pane for input error percentages. It ignores the value passed to updateTimeSeriesDataset
 * and instead reads the error percent for each interface index from the ChartModel.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JOptionPane;

import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;

public class InputErrorTimeSeriesPane extends InterfaceSeriesChartPane {
    private ChartModel _collector;

    public InputErrorTimeSeriesPane(String str, ChartModel chartModel) {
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
            double inputErrorPercent = this._collector.getInputErrorPercent(num);
            // a value of exactly -1 means the counter could not be read
            stopped = inputErrorPercent > -1.0d ? 1 : inputErrorPercent == -1.0d ? 0 : -1;
        }
        if (stopped == 0) {
            JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("hNumPktError", "Can't get the total number of packets that higher-level\nprotocols requested be transmitted to a non-unicast address, including\nthose that were discarded or not sent."));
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
        timeSeries2.add(millisecond, this._collector.getInputErrorPercent(num));
    }
}
