/*
 * Swing panel wrapping a JFreeChart time-series chart of percentages, with one series per
 * interface index from a ChartModel. initDataset builds a series for each index whose display name
 * is non-empty. If the interface is neither down nor in work error, the series goes into the
 * dataset and the lookup map; otherwise it goes only into a set-aside map. Samples arrive through
 * updateTimeSeriesDataset, which appends to the series found by index until the pane is stopped.
 * Display names depend on static view flags in SwitchPortPane and PortViewPane, so those flags
 * must be set before the dataset is built.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.IfEntry;
import com.fenbetix.app.mibbrowser.SwitchPortPane;
import com.fenbetix.app.mibbrowser.LinkRegistry;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Paint;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public abstract class InterfaceSeriesChartPane extends JPanel {
    /**
     * Maps series key to paint, captured once when the chart is created. Series that appear after
     * a later rebuild get no entry.
     */
    private Map _seriesKey2PaintMap;
    private JFreeChart _chart;
    /**
     * Maps interface index to the series that updates are written to. Each initDataset call
     * replaces it with a new map.
     */
    private Map _timeSeriesMap;
    /**
     * Maps interface index to a series held out of the chart because its interface was down or in
     * work error when the dataset was built.
     */
    private Map _hadRemovedTimeSeriesMap;
    private ChartModel _collector;
    /**
     * Once true, updateTimeSeriesDataset and the error subclasses' overrides drop every sample.
     */
    private boolean _isStopped = false;
    private TimeSeriesCollection _dataset;

    public InterfaceSeriesChartPane(String str, ChartModel chartModel) {
        super(new BorderLayout());
        _collector = chartModel;
        // The dataset must exist before initDataset fills it and before createChart attaches it,
        // because the paint map is read from the series already present.
        _dataset = new TimeSeriesCollection();
        initDataset(chartModel);
        _chart = createChart(str);
        add(new ChartPanel(_chart, true), "Center");
    }

    public void refreshChart() {
        // These flags are static, so setting them also changes how any other pane builds names.
        // With these values, names become the port name or "Port n" with no address.
        SwitchPortPane._isSwitchPortView = true;
        PortViewPane._isPortViewPane = false;
        initDataset(_collector);
        // Forces a redraw because the series were replaced wholesale.
        _chart.fireChartChanged();
    }

    public void initDataset(ChartModel collector) {
        boolean isDown;
        int i = DisplayFlags.flag;
        // Clearing the dataset and replacing both maps drops every earlier series. Series
        // references handed out before this call no longer reach the chart.
        _dataset.removeAllSeries();
        this._timeSeriesMap = new HashMap();
        this._hadRemovedTimeSeriesMap = new HashMap();
        List ifIndex2CheckerMapKeys = collector.getIfIndex2CheckerMapKeys();
        // Sorts the returned list in place, so series are added, and given renderer colors, in
        // ascending index order.
        Collections.sort(ifIndex2CheckerMapKeys);
        int i2 = 0;
        int size = ifIndex2CheckerMapKeys.size();
        while (i2 < size) {
            Integer num = (Integer) ifIndex2CheckerMapKeys.get(i2);
            String displayName = getDisplayName(collector, num);
            if (i == 0) {
                // An empty name means no series is made for this index. With both view flags
                // false, getDisplayName returns an empty string for every index, so the chart ends
                // up with no series at all.
                if (!displayName.equals("")) {
                    TimeSeries timeSeries = new TimeSeries(displayName, Millisecond.class);
                    if (i == 0) {
                        // A series for a down or work-error interface is still created. It is kept
                        // only in the set-aside map, where getHadRemoveTimeSeries can return it.
                        isDown = collector.isDown(num);
                        if (i == 0 && !isDown) {
                            isDown = collector.isWorkError(num);
                        }
                        if (!isDown) {
                            _dataset.addSeries(timeSeries);
                            this._timeSeriesMap.put(num, timeSeries);
                            if (i != 0) {
                                this._hadRemovedTimeSeriesMap.put(num, timeSeries);
                            }
                        } else {
                            this._hadRemovedTimeSeriesMap.put(num, timeSeries);
                        }
                    }
                }
                i2++;
            }
            if (i != 0) {
                break;
            }
        }
    }

    /**
     * Returns null for an index with no active series, which updateTimeSeriesDataset treats as
     * nothing to plot.
     */
    public TimeSeries getTimeSeries(Integer num) {
        return (TimeSeries) this._timeSeriesMap.get(num);
    }

    /**
     * Only the lookup map changes. The series stays in the chart dataset and keeps the points it
     * already has.
     */
    public void removeFromTimeSeriesMap(Integer num) {
        if (DisplayFlags.flag == 0 && isContainInTimeSeriesMap(num)) {
            this._timeSeriesMap.remove(num);
        }
    }

    /**
     * Adds the mapping only when the interface is neither down nor in work error. The dataset
     * itself is not touched, so the series appears in the chart only if it is already in the
     * dataset.
     */
    public void addToTimeSeriesMap(Integer num, TimeSeries timeSeries) {
        int i = DisplayFlags.flag;
        boolean isDown2 = this._collector.isDown(num);
        if (i == 0) {
            if (isDown2) {
                return;
            } else {
                isDown2 = this._collector.isWorkError(num);
            }
        }
        if (!isDown2) {
            this._timeSeriesMap.put(num, timeSeries);
            return;
        }
    }

    public boolean isContainInTimeSeriesMap(Integer num) {
        return this._timeSeriesMap.containsKey(num);
    }

    public boolean isContainInHadRemoveTimeSeries(Integer num) {
        return this._hadRemovedTimeSeriesMap.containsKey(num);
    }

    public TimeSeries getHadRemoveTimeSeries(Integer num) {
        return (TimeSeries) this._hadRemovedTimeSeriesMap.get(num);
    }

    /**
     * Removes the entry only when the interface is currently neither down nor in work error;
     * otherwise the series stays set aside.
     */
    public void removeFromHadRemoveTimeSeriesMap(Integer num) {
        int i = DisplayFlags.flag;
        boolean isDown2 = this._collector.isDown(num);
        if (i == 0) {
            if (isDown2) {
                return;
            } else {
                isDown2 = this._collector.isWorkError(num);
            }
        }
        if (!isDown2) {
            this._hadRemovedTimeSeriesMap.remove(num);
            return;
        }
    }

    /**
     * Unlike removal, this is unconditional and overwrites any series already stored for the
     * index.
     */
    public void addToHadRemoveTimeSeriesMap(Integer num, TimeSeries timeSeries) {
        this._hadRemovedTimeSeriesMap.put(num, timeSeries);
    }

    /**
     * Appends d at the given millisecond to the index's series. Calls are ignored once the pane is
     * stopped or when the index has no active series. JFreeChart's TimeSeries rejects a second
     * value for the same millisecond with a SeriesException.
     */
    public void updateTimeSeriesDataset(Integer num, Millisecond millisecond, double d) {
        int i = DisplayFlags.flag;
        Object value = this;
        if (i == 0) {
            if (isStopped()) {
                return;
            }
            value = this._timeSeriesMap.get(num);
        }
        TimeSeries timeSeries = (TimeSeries) value;
        TimeSeries timeSeries2 = timeSeries;
        if (i == 0) {
            if (timeSeries2 == null) {
                return;
            } else {
                timeSeries2 = timeSeries;
            }
        }
        timeSeries2.add(millisecond, d);
    }

    /**
     * Builds the legend label from the two static view flags. Switch view adds the port name from
     * LinkRegistry, or "Port n" if there is none. Port view then adds "address (ifIndex n)", or
     * just " ifIndex n" when the address is null or contains "N/A". For index 5 with no link
     * entry, both flags on and no address, the result is "Port 5 ifIndex 5". With only port view
     * and no address it is " ifIndex 5", leading space included. With neither flag on it is empty.
     */
    public String getDisplayName(ChartModel chartModel, Integer num) {
        String interfaceName;
        boolean z2;
        int i = DisplayFlags.flag;
        StringBuffer stringBuffer = new StringBuffer();
        String ipAddress = chartModel.getIpAddress(num);
        boolean z3 = SwitchPortPane._isSwitchPortView;
        if (i == 0) {
            if (z3) {
                interfaceName = getInterfaceName(String.valueOf(num));
                if (i == 0) {
                    if (interfaceName == null) {
                        stringBuffer.append("Port ").append(num);
                    } else {
                        stringBuffer.append(interfaceName);
                    }
                }
                if (i != 0) {
                    stringBuffer.append("Port ").append(num);
                }
            }
            z2 = PortViewPane._isPortViewPane;
        } else {
            z2 = z3;
        }
        if (z2) {
            String str = ipAddress;
            if (i == 0) {
                if (str == null) {
                    stringBuffer.append(" ifIndex ").append(num);
                    return stringBuffer.toString();
                }
                str = ipAddress;
            }
            if (str.indexOf("N/A") < 0) {
                stringBuffer.append(ipAddress).append(" (ifIndex ").append(num).append(")");
                if (i != 0) {
                    stringBuffer.append(" ifIndex ").append(num);
                }
            } else {
                stringBuffer.append(" ifIndex ").append(num);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Scans every registered link and returns the name of the last one whose ifIndex equals the
     * given string, or null when none match.
     */
    public String getInterfaceName(String str) {
        int i = DisplayFlags.flag;
        String str2 = null;
        List links = LinkRegistry.getLinks();
        int i2 = 0;
        int size = links.size();
        while (i2 < size) {
            IfEntry ifEntry = (IfEntry) links.get(i2);
            if (i == 0) {
                if (str.equals(ifEntry.getIfIndex())) {
                    str2 = ifEntry.getIfName();
                }
                i2++;
            }
            if (i != 0) {
                break;
            }
        }
        return str2;
    }

    private JFreeChart createChart(String str) {
        // The title is looked up by a fixed resource key, with the constructor's string passed as
        // the fallback. Legend and tooltips are on, URLs off.
        JFreeChart createTimeSeriesChart = ChartFactory.createTimeSeriesChart(MibBrowserUtil.getString("TimeSeriesChartPaneTitle", str), MibBrowserUtil.getString("Time"), MibBrowserUtil.getString("Percent", "Percent (%)"), _dataset, true, true, false);
        XYPlot xYPlot = (XYPlot) createTimeSeriesChart.getPlot();
        // Keeps a sliding window of the latest 60,000 ms, that is one minute of samples.
        xYPlot.getDomainAxis().setFixedAutoRange(60000.0d);
        NumberAxis numberAxis = new NumberAxis(MibBrowserUtil.getString("Percent", "Percent (%)"));
        // Replaces the default range axis so the percent range fits the data instead of always
        // starting at zero.
        numberAxis.setAutoRangeIncludesZero(false);
        xYPlot.setRangeAxis(numberAxis);
        createTimeSeriesChart.setBackgroundPaint(getBackground());
        xYPlot.setBackgroundPaint(Color.DARK_GRAY);
        xYPlot.setDomainGridlinePaint(Color.GREEN);
        xYPlot.setRangeGridlinePaint(Color.GREEN);
        // The cast holds because JFreeChart builds time-series charts with an
        // XYLineAndShapeRenderer. Filled shapes mark each sample on the line.
        XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) xYPlot.getRenderer();
        renderer.setBaseShapesVisible(true);
        renderer.setBaseShapesFilled(true);
        LegendTitle legend = createTimeSeriesChart.getLegend();
        legend.setBackgroundPaint(Color.DARK_GRAY);
        legend.setItemPaint(Color.GREEN);
        // Must run after the dataset is attached to the plot so the renderer can report each
        // series' paint.
        this._seriesKey2PaintMap = initSeriesKey2PaintMap(xYPlot);
        return createTimeSeriesChart;
    }

    private Map initSeriesKey2PaintMap(XYPlot xYPlot) {
        int i = DisplayFlags.flag;
        HashMap hashMap = new HashMap();
        TimeSeriesCollection dataset = (TimeSeriesCollection) xYPlot.getDataset();
        int i2 = 0;
        int seriesCount = dataset.getSeriesCount();
        while (i2 < seriesCount) {
            TimeSeries series = dataset.getSeries(i2);
            // Reads the paint the renderer uses for item 0 of series i, which is that series' line
            // color.
            Paint seriesPaint = xYPlot.getRendererForDataset(xYPlot.getDataset()).getItemPaint(i2, 0);
            if (i != 0) {
                return hashMap;
            }
            hashMap.put(series.getKey(), seriesPaint);
            i2++;
            if (i != 0) {
                break;
            }
        }
        return hashMap;
    }

    public Map getSeriesKey2PaintMap() {
        return this._seriesKey2PaintMap;
    }

    public JFreeChart getChart() {
        return this._chart;
    }

    public boolean isStopped() {
        return this._isStopped;
    }

    /**
     * Stays true until setStopped(false) is called. The error subclasses set it after a failed
     * read so their warning is shown only once.
     */
    public void setStopped(boolean z) {
        this._isStopped = z;
    }
}
