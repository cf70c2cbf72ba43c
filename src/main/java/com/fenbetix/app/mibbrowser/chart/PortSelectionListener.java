/*
 * Handles a PortCheckBox being toggled, acting on each InterfaceSeriesChartPane in the given list
 * for that box's ifIndex. Selecting moves the series that was set aside back into the pane's map
 * and collection, sorts the collection by key, and repaints every series. Deselecting sets the pie
 * to 0 used out of 360, sets the active series aside, removes it from the collection, and repaints
 * from its old position. Repainting is needed because renderer colours follow the series position;
 * each pane's key-to-paint map supplies the colour. Nothing changes unless ChartState.mode is 0.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.awt.Paint;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class PortSelectionListener implements ItemListener {

    private PiePlot _piePlot;
    private BandwidthChartPane _portPieChartPane;
    /**
     * May hold other objects; only InterfaceSeriesChartPane entries are touched.
     */
    private List _allTimeSeriesList;

    public PortSelectionListener(PiePlot plot, BandwidthChartPane portPieChartPane, List timeSeriesPanelList) {
        _piePlot = plot;
        _portPieChartPane = portPieChartPane;
        _allTimeSeriesList = timeSeriesPanelList;

    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        int mode = ChartState.mode;
        XYPlot plot;
        TimeSeriesCollection seriesCollection;
        // Assumes the event source is a PortCheckBox; any other source throws ClassCastException.
        PortCheckBox portCheckBox = (PortCheckBox) e.getSource();
        Integer ifIndex = portCheckBox.getIfIndex();
        int stateChange = e.getStateChange();
        if (mode == 0) {
            if (stateChange == ItemEvent.SELECTED)
            {
                // port selected: put its removed series back into every chart pane
                Object chartPaneObj;
                for (int i = 0, count = _allTimeSeriesList.size(); i < count; i++) {
                    chartPaneObj = _allTimeSeriesList.get(i);
                    if (chartPaneObj instanceof InterfaceSeriesChartPane)
                    {
                        InterfaceSeriesChartPane chartPane = (InterfaceSeriesChartPane) chartPaneObj;

                        plot = (XYPlot) chartPane.getChart().getPlot();
                        seriesCollection = (TimeSeriesCollection) plot.getDataset();
                        // The set-aside series is read before it is taken out of that map on the
                        // next lines; reversing the order would lose it.
                        TimeSeries removeTimeSeries = chartPane.getHadRemoveTimeSeries(ifIndex);
                        chartPane.addToTimeSeriesMap(ifIndex, removeTimeSeries);
                        chartPane.removeFromHadRemoveTimeSeriesMap(ifIndex);
                        // Re-adds the series only if one had been set aside. addSeries puts it at
                        // the end, which is why sorting and a full repaint from index 0 follow.
                        if (chartPane.isContainInTimeSeriesMap(ifIndex) && removeTimeSeries != null)
                        {
                            seriesCollection.addSeries(removeTimeSeries);
                            sort(seriesCollection);
                            resetSeriesPaint(seriesCollection, 0, chartPane.getSeriesKey2PaintMap(), plot);
                        }
                    }
                }
                return;
            }
            resetPieDataset();
            // The removal loop below starts at stateChange. Setting it to 0 makes the loop cover
            // the whole list; without it the loop would start at DESELECTED (2) and skip the first
            // two panes.
            stateChange = 0;
        }
        // port deselected: remove its series from every chart pane
        Object chartPaneObj;

        for (int i = stateChange, count = _allTimeSeriesList.size(); i < count; i++) {
            chartPaneObj = _allTimeSeriesList.get(i);
            if (mode != 0) {
                break;
            }
            if (chartPaneObj instanceof InterfaceSeriesChartPane) {
                InterfaceSeriesChartPane chartPane = (InterfaceSeriesChartPane) chartPaneObj;
                plot = (XYPlot) chartPane.getChart().getPlot();
                seriesCollection = (TimeSeriesCollection) plot.getDataset();
                TimeSeries timeSeries = chartPane.getTimeSeries(ifIndex);
                // Panes that hold no series for this ifIndex are skipped.
                if (timeSeries != null) {
                    chartPane.addToHadRemoveTimeSeriesMap(ifIndex, timeSeries);
                    chartPane.removeFromTimeSeriesMap(ifIndex);

                    // The position is found before removal because every series after it moves
                    // down by one and needs its colour reset from that index.
                    int index = getSeriesLocation(seriesCollection, timeSeries);
                    // A series missing from the collection (-1) is still moved into the set-aside
                    // map, but nothing is repainted.
                    if (index != -1) {
                        seriesCollection.removeSeries(timeSeries);
                        resetSeriesPaint(seriesCollection, index, chartPane.getSeriesKey2PaintMap(), plot);
                    }
                }
            }

        }
    }

    private void resetPieDataset() {

        // Synchronizes on the dataset and writes only if it already has items. Used and Unused
        // always sum to 360, the total PieColorListener divides by.
        DefaultPieDataset pieDataset = (DefaultPieDataset) _piePlot.getDataset();
        synchronized (pieDataset) {
            if (ChartState.mode == 0 && pieDataset.getItemCount() > 0) {
                pieDataset.setValue("Used", (Double) 0.0);
                pieDataset.setValue("Unused", (Double) 360.0);
                _portPieChartPane.setResultLabeText(null);
            }
        }

    }

    /**
     * Reorders the series by key, ignoring case.
     */
    private void sort(TimeSeriesCollection seriesCollection) {
        int mode = ChartState.mode;
        List timeSeriesList = new ArrayList();
        // Copies the series out first, because the collection is emptied and rebuilt in sorted
        // order below.
        for (int i = 0; i < seriesCollection.getSeriesCount(); i++) {
            timeSeriesList.add(i, seriesCollection.getSeries(i));
            if (mode != 0) {
                break;
            }
        }
        if (mode == 0 || timeSeriesList.isEmpty()) {
            seriesCollection.removeAllSeries();
        }
        TimeSeries curTimeSeries;
        TimeSeries temTimeSeries;
        String curKey;
        int next;
        // A selection sort: each pass looks after position i for the smallest key, ignoring case,
        // and swaps it into i. With zero or one series the loop does not run.
        for (int i = 0; i < (timeSeriesList.size() - 1); i++) {
            next = -1;
            curTimeSeries = (TimeSeries) timeSeriesList.get(i);
            curKey = curTimeSeries.getKey().toString();
            if (mode != 0) {
                break;
            }
            for (int j = i + 1; j < timeSeriesList.size(); j++) {
                temTimeSeries = (TimeSeries) timeSeriesList.get(j);
                // For example, keys "b", "A", "c": at i=0, "A" is smaller than "b", so next
                // becomes 1 and the list turns into "A", "b", "c".
                if ((curKey.compareToIgnoreCase(temTimeSeries.getKey().toString())) > 0) {
                    curKey = temTimeSeries.getKey().toString();
                    next = j;
                }
            }
            if (next != -1) {
                // These lines swap the elements at i and next. Tracing [b, A, c] gives [b, c],
                // then [b, b, c], then [b, c], then [A, b, c].
                curTimeSeries = (TimeSeries) timeSeriesList.get(next);
                timeSeriesList.remove(next);
                timeSeriesList.add(next, (TimeSeries) timeSeriesList.get(i));
                timeSeriesList.remove(i);
                timeSeriesList.add(i, curTimeSeries);

            }
        }
        for (int i = 0, count = timeSeriesList.size(); i < count; i++) {
            seriesCollection.addSeries((TimeSeries) timeSeriesList.get(i));
            if (mode != 0) {
                break;
            }
        }

    }

    private int getSeriesLocation(TimeSeriesCollection seriesCollection, TimeSeries timeSeries) {
        int mode = ChartState.mode;
        // Compares keys with equals and returns the first matching index, or -1 if none matches.
        // When mode is not 0 it returns 1 or 0 depending only on the first series.
        for (int i = 0, num = seriesCollection.getSeriesCount(); i < num; i++) {
            boolean matches = seriesCollection.getSeriesKey(i).equals(timeSeries.getKey());
            if (mode != 0) {
                return matches ? 1 : 0;
            }
            if (matches)
            {
                return i;
            }

        }
        return -1;
    }

    /**
     * because source timeSeries index location changed, reset color.
     */
    private void resetSeriesPaint(TimeSeriesCollection seriesCollection, int index, Map seriesKey2PaintMap, XYPlot plot) {
        int mode = ChartState.mode;
        // Assigns to each position from index onward the paint stored for the key now there. For
        // example, with A, B, C and B removed at 1, C moves to 1 and gets C's paint. A key missing
        // from the map passes null to the renderer.
        for (int i = index, num = seriesCollection.getSeriesCount(); i < num; i++) {
            TimeSeries timeSeries = seriesCollection.getSeries(i);
            Paint paint = (Paint) seriesKey2PaintMap.get(timeSeries.getKey());

            plot.getRendererForDataset(seriesCollection).setSeriesPaint(i, paint);
            if (mode != 0) {
                break;
            }

        }

    }
}
