/*
 * Swing panel that shows a live JFreeChart time-series chart. A constructor may build an
 * SnmpConnector from the agent properties and list. initData then creates one TimeSeries per
 * connector name, maps each one by that name, and adds the chart to the panel. Callers feed points
 * through update by name, which adds or replaces the value for a period and caps each series at
 * the configured item count. clear empties every series but keeps them registered.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;

class TimeSeriesChartPanel extends JPanel {
   private Map _timeSeriesMap;
   private TimeSeriesCollection _dataset;
   private JFreeChart _chart;
   private ChartPanel _panel;
   private com.fenbetix.app.mibbrowser.SnmpConnector _connect;

   /**
    * newSysInstance is passed to SnmpConnector.getNewSysInstance to obtain the connector; with
    * null properties no connector is made and the chart starts with no series.
    */
   public TimeSeriesChartPanel(final AgentProperties properties, final List list, final boolean newSysInstance) throws Exception {
      super(new BorderLayout());
      if (!ObfuscationFlags.debugMode) {
         if (properties != null) {
            this._connect = com.fenbetix.app.mibbrowser.SnmpConnector.getNewSysInstance(newSysInstance);
            this._connect.initConnector(properties, list);
         }

         this.initData();
      }

   }

   /**
    * Works like the three-argument form but always constructs a fresh SnmpConnector.
    */
   public TimeSeriesChartPanel(final AgentProperties properties, final List list) throws Exception {
      super(new BorderLayout());
      if (!ObfuscationFlags.debugMode) {
         if (properties != null) {
            this._connect = new com.fenbetix.app.mibbrowser.SnmpConnector();
            this._connect.initConnector(properties, list);
         }

         this.initData();
      }

   }

   private void initData() {
      boolean debugMode = ObfuscationFlags.debugMode;
      if (!debugMode) {
         if (this._connect != null && !debugMode && !this._connect.isSuccessful()) {
            // Aborts construction before any chart state exists; NumberFormatException is
            // unchecked, so callers must catch it around the constructor.
            throw new NumberFormatException();
         }
      }

      this._timeSeriesMap = new Hashtable<>();
      this._dataset = new TimeSeriesCollection();
      if (!debugMode) {
         if (this._connect != null) {
            final List names = this._connect.getNames();
            final int size = names.size();

            // One time series per connector name
            for (int i = 0; i < size; ++i) {
               final String name = names.get(i).toString();
               final TimeSeries series;
               (series = new TimeSeries(name, Millisecond.class)).setMaximumItemCount(MainFrame.getConfig().getMaxSeriesItem());
               this._dataset.addSeries(series);
               // Keys are the names' toString values, which update and getTimeSeries must match
               // exactly.
               this._timeSeriesMap.put(name, series);
               if (debugMode) {
                  return;
               }
            }
         }

         this._chart = this.createChart(this._dataset);
         this._panel = new ChartPanel(this._chart, true);
         this._panel.setBackground(Color.GREEN);
         this.add(this._panel);
      }
   }

   private JFreeChart createChart(final XYDataset dataset) {
      boolean debugMode = ObfuscationFlags.debugMode;
      final JFreeChart chart = ChartFactory.createTimeSeriesChart("",
              MibBrowserUtil.getString("Time"),
              MibBrowserUtil.getString("Value"), dataset, true,
              true, false);
      final XYPlot plot;
      (plot = chart.getXYPlot()).getDomainAxis().setFixedAutoRange(60000.0D);
      final NumberAxis axis;
      (axis = new NumberAxis(MibBrowserUtil.getString("Value"))).setAutoRangeIncludesZero(false);
      plot.setRangeAxisLocation(AxisLocation.TOP_OR_RIGHT);
      plot.setRangeAxis(axis);
      chart.setBackgroundPaint(this.getBackground());
      plot.setBackgroundPaint(Color.DARK_GRAY);
      plot.setDomainGridlinePaint(Color.GREEN);
      plot.setRangeGridlinePaint(Color.GREEN);
      final LegendTitle legendTitle;
      (legendTitle = chart.getLegend()).setBackgroundPaint(Color.DARK_GRAY);
      legendTitle.setItemPaint(Color.GREEN);
      final XYLineAndShapeRenderer xyLineAndShapeRenderer = (XYLineAndShapeRenderer) plot.getRenderer();
      // A 4-by-4 circle centred on each point, since its corner sits at -2,-2.
      final Ellipse2D.Double shape = new Ellipse2D.Double(-2.0D, -2.0D, 4.0D, 4.0D);
      xyLineAndShapeRenderer.setBaseShapesVisible(true);
      xyLineAndShapeRenderer.setBaseShapesFilled(true);

      // Styling is set per series index, so only series present when the chart is created get the
      // yellow fill and gray outline.
      final int seriesCount = dataset.getSeriesCount();
      for (int i = 0; i < seriesCount; ++i) {
         xyLineAndShapeRenderer.setSeriesShape(i, shape);
         xyLineAndShapeRenderer.setSeriesFillPaint(i, Color.yellow);
         xyLineAndShapeRenderer.setSeriesOutlinePaint(i, Color.gray);
         if (debugMode) {
            break;
         }
      }

      return chart;
   }

   public Map getTimeSeriesMap() {
      return this._timeSeriesMap;
   }

   public TimeSeries getTimeSeries(final String key) {
      return (TimeSeries) this._timeSeriesMap.get(key);
   }

   public TimeSeriesCollection getDataset() {
      return this._dataset;
   }

   public JFreeChart getChart() {
      return this._chart;
   }

   public ChartPanel getChartPanel() {
      return this._panel;
   }

   public com.fenbetix.app.mibbrowser.SnmpConnector getConnector() {
      return this._connect;
   }

   public synchronized void update(final String key, final RegularTimePeriod period, final Number value) {
      final TimeSeries timeSeries;
      final TimeSeries series = timeSeries = this.getTimeSeries(key);
      // An unknown key is reported on standard output and ignored; for a known key, addOrUpdate
      // replaces any value already stored for that period or appends a new one, and the cap drops
      // the oldest items.
      if (!ObfuscationFlags.debugMode) {
         if (series == null) {
            System.out.println("return because timeseries is null. key:" + key);
            return;
         }

         timeSeries.setMaximumItemCount(MainFrame.getConfig().getMaxSeriesItem());
      }

      timeSeries.addOrUpdate(period, value);
   }

   /**
    * Empties each series but keeps it in the map and dataset, so later updates with the same keys
    * still land.
    */
   public synchronized void clear() {
      final boolean debugMode = ObfuscationFlags.debugMode;
      for (Map.Entry entry : (Set<Map.Entry>) this._timeSeriesMap.entrySet()) {
         ((TimeSeries) entry.getValue()).clear();
         if (debugMode) {
            break;
         }
      }
   }
}
