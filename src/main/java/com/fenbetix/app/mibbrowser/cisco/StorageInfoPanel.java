/*
 * Turns storage entries into one 3D pie chart per storage, split into used and free gigabytes, and
 * lays the charts out two per row in a scroll pane. The constructor shows a "getting data" message
 * with a wait cursor. buildContent converts the entries, drops those that are empty or use more
 * than their size, and replaces the message with the charts or a no-data message.
 * createLoweredBevelTitleBorder frames each chart here and also gives BasePanel its titled border.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;

/**
 * The panel to show the storage usage of a device as pie charts.
 *
 */
public class StorageInfoPanel extends BasePanel {
    /**
     * Shared formatter that shows at most one decimal, used for the GB figure in the pie labels.
     */
    public static NumberFormat NUMBER_FORMAT_ONE_FRACTION = NumberFormat
            .getNumberInstance();
    static {
        NUMBER_FORMAT_ONE_FRACTION.setMaximumFractionDigits(1);
    }

    /**
     * Labels a slice with its key, its value in GB and its share, e.g. "Used: 3GB (75%)" for 3 of
     * 4 GB.
     */
    final static StandardPieSectionLabelGenerator STANDARD_PIE_ITEM_LABEL =
            new StandardPieSectionLabelGenerator(
                    "{0}: {1}GB ({2})",
                    NUMBER_FORMAT_ONE_FRACTION,
                    NumberFormat.getPercentInstance());

    /**
     * Labels a slice only with its key and share, e.g. "Free = 25%".
     */
    public static StandardPieSectionLabelGenerator PERCENT_STANDARD_PIE_ITEM_LABEL
            = new StandardPieSectionLabelGenerator(
                    "{0} = {2}",
                    NumberFormat.getNumberInstance(),
                    NumberFormat.getPercentInstance());

    private final static String TITLE = MibBrowserUtil.getString("Storage Information");

    /**
     * Font of the chart subtitles and of the titled borders.
     */
    public final static Font TITLE_FONT = new Font("SansSerif", Font.PLAIN, 14);

    private JScrollPane _scroll = null;

    public StorageInfoPanel() {
        super(TITLE);
        // The wait cursor stays until buildContent has run.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        setBackground(Color.white);
        initContent();
    }

    /**
     * Clears the scroll pane and viewport backgrounds so the white panel shows through, leaves 20
     * pixels below the content, and installs the pane with setContent, which drops the previous
     * scroll pane.
     */
    private void setScroll() {
        _scroll.getViewport().setOpaque(false);
        _scroll.setOpaque(false);
        _scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        _scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        setContent(_scroll);
    }

    /**
     * Initialize the main panel and show the message
     * that the data is being got.
     */
    private void initContent() {
        JPanel pGot = new JPanel();
        MibBrowserUtil.showErrorMessage(pGot, "<BR>" + MibBrowserUtil.GETTING_DATA
                + "<BR><BR>");
        _scroll = new JScrollPane(pGot);
        setScroll();
    }

    /**
     * Build the content of JScrollPane according to the specified
     * storage entries.
     * @param paAllData the storage entries
     */
    public void buildContent(List paAllData) {
        // An empty result, whether from no entries or from all of them being skipped, leads to the
        // no-data message.
        List aStorageChartList = getStorageChartList(paAllData);
        if (aStorageChartList.size() > 0) {
            JPanel pStorage = getStorageChartPanel(aStorageChartList);
            _scroll = new JScrollPane(pStorage);
        } else {
            JPanel pPanel = new JPanel();
            MibBrowserUtil.showErrorMessage(pPanel, MibBrowserUtil.NO_DATA_AVAILABLE);
            _scroll = new JScrollPane(pPanel);
        }
        setScroll();
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Get the panel for storage charts.
     *
     * @param paStorageChartList the charts to show
     * @return the panel laid out in two columns
     */
    private JPanel getStorageChartPanel(List paStorageChartList) {

        JPanel pChart = new JPanel();
        pChart.setBackground(Color.white);
        if (paStorageChartList != null) {
            int aSize = paStorageChartList.size();
            int aModResult = aSize % 2;
            // Rows are the chart count halved and rounded up: 5 charts give 3 rows of two, the
            // last with one empty cell.
            int aGridRow = aModResult == 0 ? aSize / 2
                    : aSize / 2 + 1;
            pChart.setLayout(new GridLayout(aGridRow, 2, 20, 10));

            for (int i = 0; i < aSize; i++) {
                JFreeChart aFreeChart = (JFreeChart) paStorageChartList.get(i);
                // The chart's own title is moved onto the bevel border of its panel and cleared
                // from the chart, leaving only the capacity subtitle inside.
                String aTitle = aFreeChart.getTitle().getText();
                aFreeChart.setTitle("");
                ChartPanel aChartPanel = new ChartPanel(aFreeChart);
                aChartPanel.setPreferredSize(new Dimension(350, 200));
                aChartPanel.setBorder(createLoweredBevelTitleBorder(aTitle));
                aChartPanel.setBackground(Color.white);
                pChart.add(aChartPanel);
            }
        }
        return pChart;
    }

    /**
     * Get the JFreeCharts from the specified StorageEntry
     * @param paPFSDataList the storage entries
     * @return the pie charts
     */
    private List getStorageChartList(List paPFSDataList) {
        List aStorageChartList = new ArrayList();
        int aSize = paPFSDataList.size();
        for (int i = 0; i < aSize; i++) {
            StorageEntry aFSData = (StorageEntry) paPFSDataList.get(i);
            String anId = aFSData.getName();
            String aFSData_desc = aFSData.getDescr();
            // Size and used are counted in allocation units of this many bytes; the float product
            // is divided by 1024 three times, so 1048576 units of 4096 bytes give 4 GB.
            int aFSData_unit = aFSData.getUnit();
            // total in GB
            float aTotal = ((float) Integer.parseInt(aFSData.getSize())
                    * aFSData_unit / 1024 / 1024 / 1024);
            // used in GB
            float anUsed = ((float) Integer.parseInt(aFSData.getUsed())
                    * aFSData_unit / 1024 / 1024 / 1024);
            // With 4 GB total and 3 GB used, the slices are 3 and 1.
            float aFree = aTotal - anUsed;
            // skip inconsistent or empty storage
            if (aFree < 0 || aTotal == 0) continue;
            DefaultPieDataset aFSPieDataset = new DefaultPieDataset();
            aFSPieDataset.setValue(MibBrowserUtil.getString("Used"), anUsed);
            aFSPieDataset.setValue(MibBrowserUtil.getString("Free"), aFree);
            // The storage name becomes the chart title, which getStorageChartPanel later moves to
            // the border.
            JFreeChart aFSFreeChart = createPieChart(anId, aFSPieDataset);
            // The capacity is rounded half up to one decimal: 3.26 GB gives (3.31 * 10) cut to 33,
            // shown as 3.3GB.
            String aCapacity = aFSData_desc +
                    " (" + (int) ((aTotal + 0.05) * 10) / 10.0 + "GB)";
            TextTitle aCapacityTitle = new TextTitle(aCapacity);
            aCapacityTitle.setFont(TITLE_FONT);
            aFSFreeChart.addSubtitle(aCapacityTitle);
            aStorageChartList.add(aFSFreeChart);
        }
        return aStorageChartList;
    }

    /**
     * Create the specified pie chart with the specified title and PieDataset.
     *
     * @param paTitle the chart title
     * @param paPieDataset the data to show
     * @return the 3D pie chart
     */
    private JFreeChart createPieChart(String paTitle, DefaultPieDataset paPieDataset) {
        // No legend, tooltips or URLs; the slice labels carry the key, GB value and share instead.
        JFreeChart aChart = ChartFactory.createPieChart3D(
                paTitle,
                paPieDataset, false, false, false);

        PiePlot3D aPie = (PiePlot3D) aChart.getPlot();
        aChart.setBackgroundPaint(Color.white);
        aChart.setBorderVisible(false);

        // The depth factor sets the 3D thickness relative to the plot height, and the start angle
        // rotates where the first slice begins.
        aPie.setDepthFactor(0.4);
        aPie.setStartAngle(290);

        // Slice 0 (Used) is green and slice 1 (Free) yellow, following the order in which setValue
        // added them.
        aPie.setSectionPaint(0, Color.green);
        aPie.setSectionPaint(1, Color.yellow);
        aPie.setSectionPaint(2, Color.red);

        aPie.setSectionOutlinePaint(Color.yellow);
        aPie.setBackgroundPaint(Color.white);
        aPie.setLabelShadowPaint(Color.white);
        aPie.setLabelGap(0.01);
        aPie.setLabelOutlinePaint(Color.white);
        aPie.setLabelBackgroundPaint(Color.white);
        aPie.setLabelGenerator(STANDARD_PIE_ITEM_LABEL);

        aPie.setForegroundAlpha(0.5F);

        return aChart;
    }

    /**
     * Used by BasePanel's constructor for the section frame and here for each chart panel; the
     * bevel uses gray for both its highlight and its shadow.
     */
    public static Border createLoweredBevelTitleBorder(String paTitle) {
        TitledBorder aTitledBorder = BorderFactory.createTitledBorder(BorderFactory
                .createBevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray),
                paTitle);
        aTitledBorder.setTitleFont(TITLE_FONT);
        return aTitledBorder;
    }

}
