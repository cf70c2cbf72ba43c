/*
 * Builds JFreeChart gauges for the Cisco snapshot. Each instance wraps one chart in a bordered
 * ChartPanel, either a dial with normal, warning and critical bands or a 3D used/free pie, as
 * ChartSettings chooses. The static createTempeChart builds a temperature bar chart from a map of
 * location to a String array of reading and status. In it, createDefaultDataset supplies the bar
 * values and createPaint supplies one colour per entry in the same key order. The last chart an
 * instance builds is kept in _chart for getCiscoChart.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Paint;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.MeterInterval;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.Range;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.DefaultValueDataset;

public class MeterChartPanel extends JPanel implements Serializable
{
    public static final Font LABELFont = new Font("SansSerif", Font.BOLD, 10);
    
    public static final String LAST_1MIN = MibBrowserUtil.getString("Last 1 minute");
    
    public static final String LAST_5MIN = MibBrowserUtil.getString("Last 5 minutes");
    
    public static final String CELSIUS = MibBrowserUtil.getString("Celsius");
    
    public static final String FAHRENHEIT = MibBrowserUtil.getString("Fahrenheit");
    
    public static final String USED = MibBrowserUtil.getString("used");
    
    public static final String FREE = MibBrowserUtil.getString("free");
    
    public static final Color NORMAL_COLOR = Color.GREEN;
    
    public static final Color WARNING_COLOR = Color.ORANGE;
    
    public static final Color CRITICAL_COLOR = Color.RED;
    
    private ChartPanel _cpanel;
    
    private JFreeChart _chart;
    
    /**
     * The {2} pattern labels each pie section with its percentage share of the total.
     */
    static StandardPieSectionLabelGenerator STANDARD_PIE_ITEM_LABEL = 
                               new StandardPieSectionLabelGenerator("{2}");
    
    /**
     * title becomes the border title around the chart, chartTitle the title inside it, and value
     * is read as a percentage.
     */
    public MeterChartPanel(String title, double value, ChartSettings setting, String chartTitle)
    {
        super();
        // chart type 0 is the meter chart, anything else a pie chart
        if(setting.getChartType() == 0)
        {
            _cpanel = new ChartPanel(createMeterChart(value, setting, chartTitle));
        }
        else
        {
            _cpanel = new ChartPanel(createPieChart(value, chartTitle));
        }
        _cpanel.setPreferredSize(new Dimension(300,200));
        _cpanel.setBorder(StorageInfoPanel.createLoweredBevelTitleBorder(title));
        _cpanel.setBackground(Color.white);
    }
    
    /**
     * Leaves both fields null. createMeterChart and createPieChart set _chart, but nothing here
     * sets _cpanel, so getCpanel returns null for such an instance.
     */
    public MeterChartPanel() {
	}


	/**
	 * All six bounds are parsed from the settings strings, so a non-numeric value throws
	 * NumberFormatException. The dial runs from the normal start to the critical end. For example,
	 * normal 0-60, warning 60-80 and critical 80-100 give a 0-100 dial with green, yellow and red
	 * bands.
	 */
	public JFreeChart createMeterChart(double value, ChartSettings setting, String chartTitle)
    {   
        String units = "%";
        
        double normal_min = Double.parseDouble(setting.getNormalStart());
        double normal_max = Double.parseDouble(setting.getNormalEnd());
        double warning_min = Double.parseDouble(setting.getWarningStart());
        double warning_max = Double.parseDouble(setting.getWarningEnd());
        double critical_min = Double.parseDouble(setting.getCriticalStart());
        double critical_max = Double.parseDouble(setting.getCriticalEnd());
        
        DefaultValueDataset defaultvaluedataset = new DefaultValueDataset(
                value);
        MeterPlot meterplot = new MeterPlot(defaultvaluedataset);
        meterplot.setValueFont(StorageInfoPanel.TITLE_FONT);
        meterplot.setUnits(units);
        meterplot.setRange(new Range(normal_min, critical_max));
        meterplot.addInterval(new MeterInterval(CiscoSnapshotSettings.NORMAL, 
                new Range(normal_min, normal_max),
                Color.GREEN, 
                new BasicStroke(2.0F),
                null));
        meterplot.addInterval(new MeterInterval(CiscoSnapshotSettings.WARNING, 
                new Range(warning_min, warning_max),
                Color.YELLOW, 
                new BasicStroke(2.0F),
                null));
        meterplot.addInterval(new MeterInterval(CiscoSnapshotSettings.CRITICAL, 
                new Range(critical_min, critical_max),
                Color.RED,
                new BasicStroke(2.0F),
                null));
        meterplot.setNeedlePaint(Color.WHITE);
        meterplot.setTickLabelFont(LABELFont);
        meterplot.setTickLabelPaint(Color.RED);
        // false hides the legend. The chart is stored in _chart before it is returned.
        _chart = new JFreeChart(chartTitle, JFreeChart.DEFAULT_TITLE_FONT, meterplot, false);
        _chart.setBackgroundPaint(Color.white);
        return _chart;
    }
    
    public JFreeChart createPieChart(double value, String chartTitle)
    {   
        // USED gets the value and FREE the rest of 100, so a value of 35 gives sections of 35 and
        // 65.
        DefaultPieDataset defaultpiedataset = new DefaultPieDataset();
        defaultpiedataset.setValue(USED,value);
        defaultpiedataset.setValue(FREE, 100 -value);
        
        // Legend on, tooltips and URLs off.
        _chart = ChartFactory.createPieChart3D(chartTitle,
                defaultpiedataset, true, false, false);

        PiePlot3D piePlot3D = (PiePlot3D) _chart.getPlot();
        _chart.setBackgroundPaint(Color.white);
        _chart.setBorderVisible(false);
        
        piePlot3D.setDepthFactor(0.3D);
        piePlot3D.setStartAngle(290D);
        // Section indexes follow insertion order, so USED is blue and FREE is yellow.
        piePlot3D.setSectionPaint(0, Color.blue);
        piePlot3D.setSectionPaint(1, Color.yellow);
        piePlot3D.setSectionPaint(2, Color.red);
        piePlot3D.setSectionOutlinePaint(Color.yellow);
        piePlot3D.setBackgroundPaint(Color.white);
        piePlot3D.setLabelShadowPaint(Color.white);
        piePlot3D.setLabelGap(0.01D);
        piePlot3D.setLabelOutlinePaint(Color.white);
        piePlot3D.setLabelBackgroundPaint(Color.white);
        piePlot3D.setLabelGenerator(STANDARD_PIE_ITEM_LABEL);
        piePlot3D.setLegendLabelGenerator(StorageInfoPanel.PERCENT_STANDARD_PIE_ITEM_LABEL);
        piePlot3D.setLabelFont(StorageInfoPanel.TITLE_FONT);
        piePlot3D.setForegroundAlpha(0.5F);
        return _chart;
    }
    
    /**
     * Each map value must be a String array whose element 0 parses as a Celsius reading and whose
     * element 1 is a status code.
     */
    public static JFreeChart createTempeChart(Map tempeMap)
    { 
        DefaultCategoryDataset default_categorydataset = createDefaultDataset(tempeMap);
        JFreeChart jfreechart = ChartFactory.createBarChart(
            MibBrowserUtil.getString("Temperature"),
            "",
            CELSIUS,
            default_categorydataset,
            PlotOrientation.VERTICAL,
            false,
            true,
            false);
        jfreechart.setBackgroundPaint(Color.white);
        
        CategoryPlot categoryplot = jfreechart.getCategoryPlot();
        NumberAxis rangeAxis = (NumberAxis)categoryplot.getRangeAxis();
        // Integer tick units keep the Celsius scale in whole degrees. The 15% upper margin leaves
        // room above the tallest bar for its item label.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setUpperMargin(0.15D);
        
        // createPaint walks the same map in the same key order as createDefaultDataset, so the nth
        // colour matches the nth bar as long as the map is not changed between the two walks.
        ColoredBarRenderer barrenderer = new ColoredBarRenderer(
             MeterChartPanel.createPaint(tempeMap));
        barrenderer.setSeriesToolTipGenerator(0, new TemperatureToolTipGenerator(
                default_categorydataset, tempeMap));
        barrenderer.setSeriesItemLabelGenerator(0, new ItemLabelGenerator(default_categorydataset));
        barrenderer.setSeriesItemLabelsVisible(0, Boolean.TRUE);
        barrenderer.setMaximumBarWidth(0.1);
        categoryplot.setRenderer(barrenderer);
        
        // The Fahrenheit axis is a second range axis. Its bounds are the converted Celsius bounds
        // read at this point, set with auto-range turned off, so it mirrors the Celsius scale as
        // first laid out.
        NumberAxis newRangeAxis = new NumberAxis(FAHRENHEIT);
        Range celiusrange = categoryplot.getRangeAxis(0).getRange();
        double min = celiusrange.getLowerBound();
        double max = celiusrange.getUpperBound();
        newRangeAxis.setRange(new Range(CiscoSnapshotSettings.convertToFahrenheit(min), 
                CiscoSnapshotSettings.convertToFahrenheit(max)), 
                true, true);
        categoryplot.setRangeAxis(1, newRangeAxis);
        categoryplot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.STANDARD);
        
        return jfreechart;
    }
    
    /**
     * Adds one value per map entry into a single series with an empty row key and the location as
     * the column key. Element 0 of each array is parsed, so a non-numeric reading throws
     * NumberFormatException.
     */
    public static DefaultCategoryDataset createDefaultDataset(Map tempeMap)
    {
        DefaultCategoryDataset default_categorydataset = new DefaultCategoryDataset();
        for(Iterator it = tempeMap.keySet().iterator();it.hasNext();)
        {
            Object key = it.next();
            String location = key.toString();
            String[] valus = (String[])tempeMap.get(location);
            default_categorydataset.addValue(Double.parseDouble(valus[0]), "", location);
        }
        return default_categorydataset;
    }


    /**
     * The array has one slot per entry, and index advances with each key, so slot n matches the
     * nth key. Example: entries Inlet ["25","1"] and Outlet ["40","3"], iterated in that order,
     * give NORMAL_COLOR then CRITICAL_COLOR.
     */
    public static Paint[] createPaint(Map tempeMap)
    {
        Paint[] paint = new Paint[tempeMap.size()];
        int index = 0;
        
        for(Iterator it = tempeMap.keySet().iterator();it.hasNext() ;++index)
        {
            String location = it.next().toString();
            String[] valus = (String[])tempeMap.get(location);
            String status = valus[1];
                     
            // status "1" or "0" is normal, "2" is warning, anything else critical
            if(status.equals("1") || status.equals("0"))
            {
                paint[index] = NORMAL_COLOR;
            }
            else if (status.equals("2"))
            {
                paint[index] = WARNING_COLOR;
            } else
            {
                paint[index] = CRITICAL_COLOR;
            }
        }
        
        return paint;
    }

    public ChartPanel getCpanel()
    {
        return _cpanel;
    }

    public JFreeChart getCiscoChart()
    {
        return _chart;
    }
}
