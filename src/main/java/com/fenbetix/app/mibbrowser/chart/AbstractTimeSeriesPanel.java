/*
 * Base Swing panel that has a subclass add one chart pane while the panel is being built, then
 * sends data points and clear requests to its InterfaceSeriesChartPane children. The constructor
 * sets the title, calls the abstract builder, and then scans the children. The title must come
 * first because each subclass builder reads getTitle(). The scan must come after the builder so
 * that it finds the pane. Each public method reads ChartState.mode once on entry and does nothing
 * unless it is 0.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public abstract class AbstractTimeSeriesPanel
        extends JPanel {

    /**
     * Replaced in the constructor by the result of the child scan, so it holds the panes present
     * at that moment and nothing added later.
     */
    private List _allTimeSeriesPanes = new ArrayList();
    private String _title;

    public AbstractTimeSeriesPanel(String title, ChartModel chartModel) {
        super(new BorderLayout());
        _title = title;
        // The subclass adds its pane here; getTimeSeriesChartPanes relies on that child already
        // being present.
        getTimeSeriesChartPane(chartModel);
        this._allTimeSeriesPanes = getTimeSeriesChartPanes();
        // Sets the panel's preferred size to 350 pixels wide by 300 pixels high.
        setPreferredSize(new Dimension(350, 300));

    }

    /**
     * Returns at most one pane, the first InterfaceSeriesChartPane child, and an empty list when mode
     * is not 0.
     */
    private List getTimeSeriesChartPanes() {
        int mode = ChartState.mode;
        List timeSeriesChartPanes = new ArrayList();
        // A panel with no children skips the loop and returns an empty list.
        int num = getComponentCount();
        Component component;
        for (int i = 0; i < num; i++) {
            component = getComponent(i);
            if (mode != 0) {
                break;
            }
            if (component instanceof InterfaceSeriesChartPane)
            {
                // only the first chart pane is collected
                timeSeriesChartPanes.add((InterfaceSeriesChartPane) component);
                return timeSeriesChartPanes;
            }
        }
        return timeSeriesChartPanes;
    }

    /**
     * Only the first InterfaceSeriesChartPane child gets the new point; later panes are left
     * unchanged.
     */
    public void updateTimeSeriesDataset(Integer ifIndex, Millisecond millisecond, double value) {
        int mode = ChartState.mode;
        int num = getComponentCount();
        Component component;
        for (int i = 0; i < num; i++) {
            component = getComponent(i);
            if (mode != 0) {
                break;
            }
            if (component instanceof InterfaceSeriesChartPane)
            {
                // only the first chart pane is updated
                ((InterfaceSeriesChartPane) component).updateTimeSeriesDataset(ifIndex, millisecond, value);
                return;
            }
        }
    }

    /**
     * Clears every time series of the chart panes.
     */
    
    public void clearAllTimeSeries() {
        // Unlike updateTimeSeriesDataset, this loop does not stop at the first pane; it clears
        // every InterfaceSeriesChartPane child.
        int mode = ChartState.mode;
        int num = getComponentCount();
        Component component;
        for (int i = 0; i < num; i++) {
            component = getComponent(i);
            if (mode != 0) {
                break;
            }
            if (component instanceof InterfaceSeriesChartPane)
            {
                InterfaceSeriesChartPane pane = (InterfaceSeriesChartPane) component;
                // Assumes each pane's plot is an XYPlot whose dataset is a TimeSeriesCollection;
                // any other plot or dataset throws ClassCastException.
                TimeSeriesCollection seriesCollection = (TimeSeriesCollection) ((XYPlot) pane.getChart().getPlot()).getDataset();
                int seriesCount = seriesCollection.getSeriesCount();
                for (int i1 = 0; i1 < seriesCount; i1++) {
                    TimeSeries timeSeries = seriesCollection.getSeries(i1);
                    // Locks each series while it is cleared, so other code that locks the same
                    // series cannot run in the middle of the clear.
                    synchronized (timeSeries) {
                        timeSeries.clear();
                    }
                }
            }
        }
    }

    /**
     * Chart UI abstract method
     *
     * @param chartModel model the chart pane is built from
     */
    protected abstract void getTimeSeriesChartPane(ChartModel chartModel);

    /**
     * Returns the list held by the panel itself, not a copy; it is the snapshot taken during
     * construction.
     */
    public List getAllTimeSeriesPanes() {
        return _allTimeSeriesPanes;
    }

    protected String getTitle() {
        return _title;
    }
}
