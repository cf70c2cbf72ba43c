/*
 * Builds a Swing pane that plots SNMP variables as a live time series chart, with a toolbar, an
 * interval editor and a table of the plotted variables below the chart. The constructors create
 * the toolbar and the chart panel first, since the chart's connector supplies the table rows and
 * the update thread. They then start a background UpdateThread that polls through that connector,
 * feeds the chart and writes to a shared CsvFileWriter. Toolbar clicks go through actionPerformed
 * to the do* methods, which pause, restart, rescale, export, import, save or print the chart.
 * Importing a CSV file pauses polling, clears the series and rebuilds the table from the file;
 * setUpdateGo resumes it later.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.InputComboBox;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CloseListener;
import com.fenbetix.util.CsvLoader;
import com.fenbetix.util.FileChooserFactory;
import com.fenbetix.util.FileUtil;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.SearchUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.general.SeriesChangeEvent;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;

import com.fenbetix.app.mibbrowser.chart.SessionContainer;
import com.fenbetix.snmp.Oid;
import com.ui.DataTable;
import com.ui.IconButton;
import com.ui.PollButton;
import com.ui.SplitPane;

/**
 * A pane holding a time series chart and its table of variables.
 */

public class GraphPane extends BaseTablePanel implements ActionListener,
        SessionContainer {
    // date format
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yy-HH:mm:ss");
    // tool bar
    private JToolBar _toolBar = null;
    private IconButton _btn_export = null;
    private IconButton _btn_restart = null;
    private IconButton _btn_pause = null;
    /**
     * Unlike the IconButtons, these PollButtons keep an on/off state that doSwitch, doTrace and
     * doGrid read through getState().
     */
    private PollButton _btn_switch = null;
    private PollButton _btn_trace = null;
    private PollButton _btn_grid = null;
    private IconButton _btn_import = null;
    private IconButton _btn_save_as_png = null;
    private IconButton _btn_print = null;
    // time series chart
    private TimeSeriesChartPanel _chartPanel;

    // Interval Text Field
    private JLabel _intervalLabel = new JLabel(MibBrowserUtil.getString("<html><b>Interval:</b> "));

    // Interval Field
    private JTextField _intervalField = new JTextField();

    // Second Label
    private JLabel _secondLabel = new JLabel(MibBrowserUtil.getString("second"));

    // Set Interval Button
    private JButton _setInterval = new JButton(MibBrowserUtil.getString("Apply"));

    // determine whether pause the update or not
    boolean _pause_flag = false;

    // table
    private JTable _table = null;

    // address combo the target is taken from
    private InputComboBox _addressCombo;

    // name of this GraphPane
    String _paneName;

    // update thread
    private UpdateThread _update;

    // CSV file writer
    private CsvFileWriter _csvFileWriter;

    /**
     * Construct a GraphPane
     *
     * @param properties      target agent
     * @param oid             OID to plot, may be null
     * @param shouldShowShape whether shapes are shown in the chart
     * @throws Exception
     */
    public GraphPane(AgentProperties properties, String oid,
                     boolean shouldShowShape) throws Exception {
        // The single OID is wrapped in a list so it can share checkOID and TimeSeriesChartPanel
        // with the list-based constructor; a null OID gives an empty list.
        List oids = new ArrayList();
        if (oid != null) {
            oids.add(oid);
            checkOID(oids);
        }

        // Polling defaults to 5 seconds; init later applies this through doSetInterval, so the
        // field must be filled before init runs.
        _intervalField.setText(String.valueOf(5));
        _intervalField.setColumns(4);

        // The toolbar and chart must exist before init, because initTable reads the chart's
        // connector, initContentPane adds _toolBar, and doSwitch reads _btn_switch and the chart's
        // axis.
        initToolBar();
        initChart(properties, oids, shouldShowShape);

        if (properties != null) {
            setPaneName(properties);
        }

        // The properties object is passed as the target, so a non-null agent also gets the IP row
        // and the initial doSwitch call.
        init(properties);
    }

    /**
     * Construct an GraphPane.
     *
     * @param ac         _addressCombo, if get target from it
     * @param properties target agent
     * @param object     OIDs
     * @throws Exception
     */
    public GraphPane(InputComboBox ac, AgentProperties properties, List object)
            throws Exception {
        if (object != null)
            checkOID(object);

        // Stored before init so the combo's selected item can serve as the target shown in the IP
        // row.
        _addressCombo = ac;

        _intervalField.setText("5");
        _intervalField.setColumns(4);

        initToolBar();

        initChart(properties, object);
        if (properties != null)
            setPaneName(properties);

        // The target here is whatever item the combo has selected; with no combo, init gets null,
        // so there is no IP row and no doSwitch call.
        if (ac != null)
            init(_addressCombo.getSelectedItem());
        else
            init(null);
    }

    /**
     * The cast holds as long as every model set on _table is a GraphTableModel, which is true for
     * initTable, doImport and setModel.
     */
    public GraphTableModel getTableModel() {
        return (GraphTableModel) _table.getModel();
    }

    public void setModel(GraphTableModel model) {
        _table.setModel(model);
    }

    public void initFileWriter() throws IOException {
        _csvFileWriter.initFileWriter();
    }

    public void writeName() throws IOException {
        _csvFileWriter.writeName();
    }


    /**
     * Check if given oids are allowed to plot a time series chart.
     *
     * @param oids
     * @throws RuntimeException if a found node has no syntax.
     */
    private void checkOID(List oids) {
        MibNode n;
        String oid;
        // Names or OIDs that resolve to no node pass unchanged; only a node that is found but has
        // no syntax stops construction.
        int size = oids.size();

        for (int i = 0; i < size; i++) {
            oid = oids.get(i).toString();
            n = getMibNode(oid);
            if (n != null && n.getSyntax() == null) {
                throw new RuntimeException("Can't plot graph for this OID.");
            }
        }
    }

    /**
     * Get mib node.
     *
     * @param oid name or OID
     * @return the node, or null if not found
     */
    private MibNode getMibNode(String oid) {
        // The name or OID is first looked up directly, then searched again as a parsed Oid if that
        // finds nothing.
        MibNode n = SearchUtil.get(oid);
        if (n == null) {
            n = SearchUtil.searchOther(new Oid(oid));
        }
        return n;
    }

    /**
     * Initiate time series chart pane.
     *
     * @param object target: AgentProperties or String, may be null.
     */
    private void init(Object object) {
        // The steps run in this order because initTable needs the chart's connector, initUpdate
        // must create _update before doSetInterval calls setInterval on it, and initContentPane
        // needs the table built.
        initTable();

        initUpdate();

        initContentPane(object);

        doSetInterval();

        if (object == null)
            return;
        // With a target, doSwitch runs once at startup; _btn_switch starts in the false state, so
        // the x-axis shows the whole data range.
        doSwitch();
    }


    /**
     * Initiate a tool bar.
     */
    private void initToolBar() {
        _btn_export = new IconButton(MibBrowserUtil
                .getImage("save.gif"));
        _btn_import = new IconButton(MibBrowserUtil
                .getImage("open.gif"));
        _btn_pause = new IconButton(MibBrowserUtil
                .getImage("pause.gif"));
        _btn_restart = new IconButton(MibBrowserUtil
                .getImage("reload.png"));
        _btn_switch = new PollButton(null, MibBrowserUtil
                .getImage("switch.png"));
        _btn_save_as_png = new IconButton(
                MibBrowserUtil.getImage("chart.png"));
        _btn_print = new IconButton(MibBrowserUtil
                .getImage("print.gif"));
        _btn_trace = new PollButton(null, MibBrowserUtil
                .getImage("trace.png"));
        _btn_grid = new PollButton(null, MibBrowserUtil
                .getImage("grid.png"), true);

        _btn_export.addActionListener(this);
        _btn_pause.addActionListener(this);
        _btn_restart.addActionListener(this);
        _btn_switch.addActionListener(this);
        _btn_save_as_png.addActionListener(this);
        _btn_print.addActionListener(this);
        _btn_trace.addActionListener(this);
        _btn_grid.addActionListener(this);
        _btn_import.addActionListener(this);

        _toolBar = new JToolBar();
        _toolBar.setFloatable(false);
        _toolBar.add(_btn_export);
        _toolBar.add(_btn_import);
        _toolBar.add(_btn_save_as_png);
        _toolBar.add(_btn_print);
        _toolBar.addSeparator();
        _toolBar.add(_btn_restart);
        _toolBar.add(_btn_pause);
        _toolBar.add(_btn_switch);
        _toolBar.add(_btn_trace);
        _toolBar.add(_btn_grid);
        PollButton btn_rate = createRateButton();
        _toolBar.add(btn_rate);

        _btn_export.setToolTipText(MibBrowserUtil
                .getString("Export to CSV file"));
        _btn_import.setToolTipText(MibBrowserUtil
                .getString("Import from CSV file"));
        _btn_pause.setToolTipText(MibBrowserUtil.getString("Pause"));
        _btn_restart.setToolTipText(MibBrowserUtil.getString("Restart"));
        _btn_switch.setToolTipText(MibBrowserUtil
                .getString("Switch between whole and part"));
        _btn_save_as_png.setToolTipText(MibBrowserUtil
                .getString("Save chart as png file"));
        _btn_print.setToolTipText(MibBrowserUtil.getString("Print the chart"));
        _btn_trace.setToolTipText(MibBrowserUtil
                .getString("Display the trace or not"));
        _btn_grid.setToolTipText(MibBrowserUtil
                .getString("Display the grid or not"));
        btn_rate.setToolTipText(MibBrowserUtil.getString("grahpRate", "Rate or delta value. Value = (Data2 - Data1) / (Time2 - Time1)"));
        // Both toggles start false, which makes doSwitch show the whole range and leaves the grid
        // shown until the grid button is used.
        _btn_switch.setState(false);
        _btn_grid.setState(false);
    }

    private PollButton createRateButton() {
        PollButton btn_rate = new PollButton(null, MibBrowserUtil
                .getImage("rate.gif"));
        // Clicks on the rate button go to RateAction, not to actionPerformed, which is why the
        // dispatch there has no branch for it.
        Action action = new RateAction(this, btn_rate);
        btn_rate.setAction(action);
        return btn_rate;
    }

    /**
     * Initiate time series _chartPanel.
     *
     * @param properties target agent
     * @param object     OIDs
     * @throws Exception
     */
    private void initChart(AgentProperties properties, List object) throws Exception {
        _chartPanel = new TimeSeriesChartPanel(properties, object);
        _chartPanel.setPreferredSize(new Dimension(500, 350));
    }

    /**
     * Initiate time series _chartPanel.
     *
     * @param properties      target agent
     * @param object          OIDs
     * @param shouldShowShape whether shapes are shown in the chart
     * @throws Exception
     */
    private void initChart(AgentProperties properties, List object, boolean shouldShowShape) throws Exception {
        _chartPanel = new TimeSeriesChartPanel(properties, object, shouldShowShape);
        _chartPanel.setPreferredSize(new Dimension(500, 350));
    }

    private void setPaneName(AgentProperties properties) {
        if (properties == null)
            _paneName = (_addressCombo.getCurrentURL()) + " - " + _chartPanel.getConnector().getConnectName();
        else
            _paneName = (properties.getIpAddress()) + " - " + _chartPanel.getConnector().getConnectName();

        // number panes whose names already contain this one
        List graphPanes = GraphPaneManager.getGraphPanes();
        int count = 0;
        int size = graphPanes.size();
        for (int i = 0; i < size; i++) {
            String otherPaneName = ((GraphPane) graphPanes.get(i)).getPaneName();
            if (otherPaneName.indexOf(_paneName) > -1)
                count++;
        }

        if (count > 0)
            _paneName += ("(" + count + ")");
    }

    private void initUpdate() {
        // The same writer instance goes to the update thread; doExport later asks it for a temp
        // file and copies that file when it exists.
        _csvFileWriter = new CsvFileWriter(_chartPanel.getConnector(), null);

        _update = new UpdateThread(this, _chartPanel, _chartPanel
                .getConnector(), _csvFileWriter);

        // The thread starts during construction, before doSetInterval has applied the interval
        // field.
        _update.start();
    }

    public SnmpConnector getConnector() {
        if (_chartPanel == null)
            return null;
        return _chartPanel.getConnector();
    }

    /**
     * Initiate the table.
     */
    private void initTable() {
        _table = new JTable();
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        GraphTableModel tm = null;

        // With no connector, the table keeps its default empty model and no width or height is
        // set.
        SnmpConnector connector = getConnector();
        if (connector != null) {
            List names = connector.getNames();
            // Each row of the model comes from one variable name that the connector reports.
            tm = new GraphTableModel(names, _chartPanel);
        }

        if (tm != null) {
            _table.setModel(tm);
            _table.getColumnModel().getColumn(0).setPreferredWidth(40);
            int maxRowNo = _table.getModel().getRowCount();
            // The visible height grows by 16 pixels per row for one or two rows; three or more
            // rows, and also zero rows, get the 48-pixel default.
            switch (maxRowNo) {
                case 1:
                    _table
                            .setPreferredScrollableViewportSize(new Dimension(
                                    500, 16));
                    break;
                case 2:
                    _table
                            .setPreferredScrollableViewportSize(new Dimension(
                                    500, 32));
                    break;
                default:
                    _table
                            .setPreferredScrollableViewportSize(new Dimension(
                                    500, 48));
            }
        }
        // The header renderer is set whether or not a model was installed.
        JTableHeader tableHeader = _table.getTableHeader();
        tableHeader.setDefaultRenderer(new HeaderRenderer());
    }

    /**
     * Initiate content pane.
     *
     * @param object target: AgentProperties or String, may be null.
     */
    private void initContentPane(Object object) {
        this.setLayout(new BorderLayout());
        this.add(_toolBar, BorderLayout.NORTH);

        JPanel chartPanel = new JPanel(new BorderLayout());

        JPanel intervalPanel = new JPanel(new FlowLayout());
        // The IP and shape row only appears when a target was given; the interval controls are
        // added in every case.
        if (null != object) {
            intervalPanel.add(initIpPanel(object));
        }
        intervalPanel.add(_intervalLabel);
        intervalPanel.add(_intervalField);
        intervalPanel.add(_secondLabel);
        intervalPanel.add(_setInterval);
        chartPanel.add(_chartPanel, BorderLayout.CENTER);

        // The chart side is added with 9.0F and the table side with 1.0F, each inside its own
        // scroll pane.
        SplitPane splitPane = new SplitPane(false);
        splitPane.setDividerSize(5);
        splitPane.addFirst(new JScrollPane(chartPanel), 9.0F);
        splitPane.addLast(new JScrollPane(_table), 1.0F);
        this.add(splitPane, BorderLayout.CENTER);

        JPanel toolBarPanel = new JPanel();
        toolBarPanel.setLayout(new BorderLayout());
        toolBarPanel.add(intervalPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        JButton selectAllBtn = new JButton("Select All");
        JButton clearBtn = new JButton("Clear");
        buttonPanel.add(selectAllBtn);
        buttonPanel.add(clearBtn);

        toolBarPanel.add(buttonPanel, BorderLayout.WEST);
        chartPanel.add(toolBarPanel, BorderLayout.SOUTH);

        // Pressing Enter in the interval field applies it just like the Apply button, since both
        // go to doSetInterval.
        _setInterval.addActionListener(this);
        _intervalField.addActionListener(this);

        selectAllBtn.addActionListener(new SetTrueActionListener(this));
        clearBtn.addActionListener(new DisableActionListener(this));
    }

    /**
     * Set selected of rows in table.
     *
     * @param v
     */
    private void setRowsVisible(Boolean v) {
        GraphTableModel model = getTableModel();
        int rowNo = model.getRowCount();

        // Column 0 of each row is set to the same Boolean, and the table is told once after the
        // loop so it repaints a single time.
        for (int i = 0; i < rowNo; i++) {
            model.setValueAt(v, i, 0);
        }
        model.fireTableDataChanged();
    }

    private JPanel initIpPanel(Object o) {
        JPanel ipPanel = new JPanel(new BorderLayout());

        String ip = null;
        // A String target is shown as is, an AgentProperties shows its IP address, and any other
        // type leaves ip null.
        if (o instanceof String) {
            ip = String.valueOf(o);
        }
        if (o instanceof AgentProperties) {
            ip = ((AgentProperties) o).getIpAddress();
        }
        JLabel ipInfo = new JLabel("<html><b>IP:</b> " + ip + "." + "  ");

        ipPanel.add(ipInfo, BorderLayout.WEST);

        final JCheckBox shapeCheckBox = new JCheckBox("Show shape.");
        // The check box starts selected; ShapeToggleListener receives both the pane and the box to
        // act on changes.
        shapeCheckBox.setSelected(true);
        ShapeToggleListener ShapeToggleListener = new ShapeToggleListener(this, shapeCheckBox);

        shapeCheckBox.addActionListener(ShapeToggleListener);
        ipPanel.add(shapeCheckBox, BorderLayout.EAST);

        return ipPanel;
    }


    // respond to buttons
    @Override
    public void actionPerformed(ActionEvent e) {
        // Dispatch compares the event source by identity with each control and handles only the
        // first match.
        if (e.getSource() == _btn_pause) {
            doPause();
            return;
        }
        if (e.getSource() == _btn_restart) {
            doRestart();
            return;
        }
        if (e.getSource() == _btn_export) {
            doExport();
            return;
        }
        if (e.getSource() == _btn_switch) {
            doSwitch();
            return;
        }
        if (e.getSource() == _btn_save_as_png) {
            doSaveAsPng();
            return;
        }
        if (e.getSource() == _btn_print) {
            doPrint();
            return;
        }
        if (e.getSource() == _btn_trace) {
            doTrace();
            return;
        }
        if (e.getSource() == _btn_grid) {
            doGrid();
            return;
        }
        if (e.getSource() == _setInterval || e.getSource() == _intervalField) {
            doSetInterval();
            return;
        }
        if (e.getSource() == _btn_import) {
            doImport();
        }
    }

    /**
     * Export data to a *.csv file.
     */
    private void doExport() {
        String filePath = null;

        // On macOS a native FileDialog is used; cancelling it returns at once, while cancelling
        // the Swing chooser leaves filePath null and skips the export.
        if (MainFrame.IS_MAC) {
            Frame mframe = MainFrame.getFrame();
            final FileDialog fd = FileChooserFactory.createFileChooser(mframe, true);

            fd.setVisible(true);
            String file = fd.getFile();
            if (file != null) {
                filePath = fd.getDirectory() + file;
            } else {
                return;
            }
        } else {
            JFileChooser jfc = FileChooserFactory.createJFileChooser();

            if (jfc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                filePath = jfc.getSelectedFile().getAbsolutePath();
            }
        }

        if (filePath != null) {
            // The suffix is only appended when ".csv" appears nowhere in the path, so "data"
            // becomes "data.csv" while "data.csv.bak" is kept as typed.
            int suffixOffset = filePath.lastIndexOf(".csv");
            try {
                if (suffixOffset == -1) {
                    filePath += ".csv";
                }

                // When the update thread has been writing a temp CSV file, that file is copied as
                // is; otherwise the rows are rebuilt from the series currently held by the chart.
                if (_csvFileWriter.tempFileExists()) {
                    FileUtil.copy(_csvFileWriter.getTempFilePath(), filePath);
                } else {
                    exportFromChart(filePath);
                }
            } catch (IOException ex) {
                Logger2.error(ex);
                JOptionPane.showMessageDialog(this, MibBrowserUtil
                        .getString("Failed to export to csv file (I/O error). Please check if disk is full or destination directory is unwriteable."));
            } catch (Exception ex) {
                Logger2.error(ex);
                JOptionPane.showMessageDialog(this, MibBrowserUtil
                        .getString("Failed to export to csv file"));
            }
        }
    }

    private void exportFromChart(String filePath) throws IOException {
        // Writes a header "Date-Time,name1,name2,..." and one CRLF-ended line per sample, in the
        // same DATE_FORMAT that doImport parses, so an exported file can be imported again.
        FileWriter fw = new FileWriter(filePath);

        List series = _chartPanel.getDataset().getSeries();
        int serNo = series.size();
        TimeSeries[] ts = new TimeSeries[serNo];
        for (int j = 0; j < serNo; j++) {
            ts[j] = (TimeSeries) series.get(j);
        }

        fw.write("Date-Time");
        for (int j = 0; j < serNo; j++) {
            fw.write("," + ts[j].getKey());
        }
        fw.write("\r\n");
        // The row count and each row's time stamp come from the first series; every other series
        // is read at the same index i.
        for (int i = 0; i < ts[0].getItemCount(); i++) {
            fw.write(DATE_FORMAT.format(ts[0].getTimePeriod(i).getStart()));
            for (int j = 0; j < serNo; j++) {
                fw.write("," + ts[j].getValue(i));
            }
            fw.write("\r\n");
        }
        fw.flush();
        fw.close();
    }

    /**
     * Import data from a .csv file
     */
    private void doImport() {
        String filePath = null;

        if (MainFrame.IS_MAC) {
            Frame mframe = MainFrame.getFrame();
            final FileDialog fd = FileChooserFactory.createFileChooser(mframe, false);

            fd.setVisible(true);
            String file = fd.getFile();
            if (file != null) {
                filePath = fd.getDirectory() + file;
            } else {
                return;
            }
        } else {
            CsvFileFilter filter = new CsvFileFilter(this);

            JFileChooser fc = new JFileChooser();
            // "*.csv" is put in the name box as a hint, next to the CSV filter.
            fc.setSelectedFile(new File("*.csv"));
            fc.setFileFilter(filter);

            if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                filePath = fc.getSelectedFile().getAbsolutePath();
            }
        }

        if (filePath != null) {
            doImport(new File(filePath));
        }
    }

    /**
     * Import data from a .csv file
     *
     * @param file file to be imported.
     */
    public void doImport(File file) {
        // Row 0 of the loaded table holds the variable names and column 0 holds the time stamps,
        // so the loops below start at 1.
        if (file.exists()) {
            try {
                CsvLoader loader = new CsvLoader(false, true);
                DataTable pdt = loader.load(file.getAbsolutePath());
                // Every time stamp and value is parsed before anything is cleared, so a file that
                // cannot be read leaves the current data and polling as they were.
                for (int i = 1; i < pdt.getRowCount(); i++) {
                    DATE_FORMAT.parse(pdt.getValueAt(i, 0).toString());
                    for (int j = 1; j < pdt.getColumnCount(); j++) {
                        Double.parseDouble(pdt.getValueAt(i, j).toString().trim());
                    }
                }
                // Clearing happens only after the checks above pass; from here polling stays
                // paused and pause and restart stay hidden until setUpdateGo is called.
                importSetData();
                TimeSeriesCollection ds = _chartPanel.getDataset();
                // One column and one row are subtracted for the time stamp column and the header
                // row; a file with 3 columns and 11 rows gives 2 series of 10 points.
                int cols = pdt.getColumnCount() - 1;
                int rows = pdt.getRowCount() - 1;

                List nameList = new ArrayList();
                for (int j = 1; j <= cols; j++) {
                    nameList.add(pdt.getValueAt(0, j).toString());
                }
                // A fresh model built from the file's column names replaces the polled variables
                // in the table.
                GraphTableModel dm = new GraphTableModel(nameList, _chartPanel);
                setModel(dm);

                for (int j = 1; j <= cols; j++) {
                    String name = pdt.getValueAt(0, j).toString();
                    getTableModel().fireTableDataChanged();
                    TimeSeries ts = new TimeSeries(name, Millisecond.class);

                    for (int i = 1; i <= rows; i++) {
                        String date = pdt.getValueAt(i, 0).toString();
                        String value = pdt.getValueAt(i, j).toString().trim();

                        // Values and dates were already checked above, before clearing, so each
                        // one parses here.
                        ts.add(createTimeSeriesDataItem(date, Double.valueOf(value)));
                        // Each value also goes to the table model under the column name, with
                        // false as the last argument.
                        dm.update(name, Double.parseDouble(value), false);
                    }
                    ds.addSeries(ts);
                    // The series is also registered by name in the chart panel's map, which
                    // importSetData cleared beforehand.
                    _chartPanel.getTimeSeriesMap().put(name, ts);
                }
            } catch (IOException | ParseException | NumberFormatException e) {
                JOptionPane.showMessageDialog(this, MibBrowserUtil
                        .getString("Failed to import dta from csv file."));
            }
        } else {
            JOptionPane.showMessageDialog(this, MibBrowserUtil.getString(
                    "File does not exist."));
        }
    }

    private TimeSeriesDataItem createTimeSeriesDataItem(String xValue, Number yValue) {
        TimeSeriesDataItem tsdi = null;
        try {
            Date date = DATE_FORMAT.parse(xValue);
            Millisecond m = new Millisecond(date);
            tsdi = new TimeSeriesDataItem(m, yValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tsdi;
    }

    /**
     * Save chart as PNG.
     */
    private void doSaveAsPng() {
        String filePath = null;

        if (MainFrame.IS_MAC) {
            Frame mframe = MainFrame.getFrame();
            final FileDialog fd = FileChooserFactory.createFileChooser(mframe, true);

            fd.setVisible(true);
            String file = fd.getFile();
            if (file != null) {
                filePath = fd.getDirectory() + file;
            } else {
                return;
            }
        } else {
            PngFileFilter filter = new PngFileFilter(this);

            JFileChooser fc = new JFileChooser();
            fc.setSelectedFile(new File("*.png"));
            fc.setFileFilter(filter);

            if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                filePath = fc.getSelectedFile().getAbsolutePath();
            }
        }


        if (filePath != null) {
            try {
                File file = new File(filePath);
                // The PNG uses the chart panel's current width and height on screen.
                ChartUtilities.saveChartAsPNG(file, _chartPanel.getChart(),
                        _chartPanel.getWidth(), _chartPanel.getHeight());
            } catch (IOException e) {
                JOptionPane.showMessageDialog(this, e);
            }
        }
    }

    private void doPause() {
        // A first click pauses the thread and shows the continue icon; the next click restores the
        // pause icon and resumes through _update.go().
        if (!_pause_flag) {
            _btn_pause.setIcon(MibBrowserUtil.getImage("continue.gif"));
            _btn_pause.setToolTipText(MibBrowserUtil.getString("Continue"));
            _pause_flag = true;
            _update.pause();
            return;
        }
        if (_pause_flag) {
            _btn_pause.setIcon(MibBrowserUtil.getImage("pause.gif"));
            _btn_pause.setToolTipText(MibBrowserUtil.getString("Pause"));
            _pause_flag = false;
        }
        _update.go();
    }

    /**
     * Show or hide the grid.
     */
    private void doGrid() {
        XYPlot plot = _chartPanel.getChart().getXYPlot();

        // A true state hides both domain and range gridlines; a false state shows them.
        if (_btn_grid.getState()) {
            plot.setDomainGridlinesVisible(false);
            plot.setRangeGridlinesVisible(false);
            return;
        }
        plot.setDomainGridlinesVisible(true);
        plot.setRangeGridlinesVisible(true);
    }

    /**
     * Print the chart.
     */
    private void doPrint() {
        PrinterJob pj = PrinterJob.getPrinterJob();
        PageFormat defaultPf = pj.defaultPage();
        // pageDialog returns the same object when the dialog is cancelled
        PageFormat pf = pj.pageDialog(defaultPf);

        if (pf != defaultPf) {
            pj.setPrintable(_chartPanel.getChartPanel(), pf);
        } else {
            return;
        }

        // Printing only starts if the user confirms the print dialog; a PrinterException is shown
        // to the user in a message box.
        if (pj.printDialog()) {
            try {
                pj.print();
            } catch (PrinterException e) {
                JOptionPane.showMessageDialog(this, e);
            }
        }
    }

    /**
     * Erase all existent data and restart showing data.
     */
    private void doRestart() {
        // The chart and the table values are both cleared; the update thread keeps running, so new
        // samples start filling them at once.
        _chartPanel.clear();
        GraphTableModel dataModel = (GraphTableModel) _table.getModel();
        dataModel.initData();
        dataModel.fireTableDataChanged();
    }

    /**
     * Switch the method of showing range of x-axis between whole and part.
     */
    private void doSwitch() {
        ValueAxis xAxis = _chartPanel.getChart().getXYPlot().getDomainAxis();
        // In JFreeChart a fixed auto range of 0.0 turns the fixed range off, so the whole data is
        // shown; 60000.0 limits the axis to the latest 60 seconds, since a time axis counts in
        // milliseconds.
        if (!_btn_switch.getState()) {
            xAxis.setFixedAutoRange(0.0);
        } else {
            xAxis.setFixedAutoRange(60000.0);
        }
        // The change event on the dataset makes the chart redraw with the new axis range without
        // waiting for the next sample.
        _chartPanel.getDataset()
                .seriesChanged(new SeriesChangeEvent(_chartPanel.getDataset()));
    }

    /**
     * Display the trace or not.
     */
    private void doTrace() {
        // A true state turns off both crosshair traces on the inner ChartPanel; a false state
        // turns them on.
        if (_btn_trace.getState()) {
            _chartPanel.getChartPanel().setHorizontalAxisTrace(false);
            _chartPanel.getChartPanel().setVerticalAxisTrace(false);
            return;
        }
        _chartPanel.getChartPanel().setHorizontalAxisTrace(true);
        _chartPanel.getChartPanel().setVerticalAxisTrace(true);
    }

    /**
     * Set interval.
     */
    private void doSetInterval() {
        long value = 1;
        try {
            // Only whole positive seconds are accepted; "0", "-3" or "1.5" show an error, and the
            // thread keeps its previous interval.
            value = Long.parseLong(_intervalField.getText());
            if (value <= 0) {
                JOptionPane.showMessageDialog(getRootPane().getParent(),
                        MibBrowserUtil.getString("msgIntervalInvalidNumber",
                                "Invalid value.\nInterval should be a positive number."), MibBrowserUtil.getString("Error"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        } catch (NumberFormatException e1) {
            JOptionPane.showMessageDialog(getRootPane().getParent(),
                    MibBrowserUtil.getString("msgIntervalInvalidNumber",
                            "Invalid value.\nInterval should be a positive number."), MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The seconds are converted to milliseconds for the update thread, so "5" becomes 5000.
        _update.setInterval(value * 1000);
    }

    public TimeSeriesChartPanel getChartPane() {
        return _chartPanel;
    }

    @Override
    public void endAllSessions() {
        _update.end();
    }

    @Override
    public CloseListener getCloseListener() {
        return new GraphPaneCloseListener(this);
    }

    /**
     * Stops updating and releases the data of this pane.
     */
    public void removeData() {
        // Polling is ended first, then the pane leaves the manager's list, the CSV writer is
        // closed and, if a connector exists, its action is stopped.
        _update.end();
        removeGraphPane();

        if (_csvFileWriter != null) {
            _csvFileWriter.close();
        }

        SnmpConnector conn = _chartPanel.getConnector();
        if (conn == null) {
            return;
        }
        _chartPanel.getConnector().stopAction();
    }

    private void importSetData() {
        // Clear CSV.
        _csvFileWriter.close();

        // Polling is paused, and pause and restart are hidden, so no new samples reach the chart
        // while imported data is shown.
        _update.pause();
        _btn_pause.setVisible(false);
        _btn_restart.setVisible(false);

        // The old variable names are cleared from the current model before its rows are replaced.
        if (_table.getModel() instanceof GraphTableModel) {
            getTableModel().getVarNames().clear();
        }

        if (_chartPanel == null) {
            return;
        }

        // Dataset and map are cleared separately because the chart draws from the dataset while
        // series are looked up by name in the map.
        if (_chartPanel.getDataset() != null) {
            _chartPanel.getDataset().removeAllSeries();
        }

        if (_chartPanel.getTimeSeriesMap() != null) {
            _chartPanel.getTimeSeriesMap().clear();
        }

        SnmpConnector conn = _chartPanel.getConnector();
        if (conn == null) {
            return;
        }
        _chartPanel.getConnector().stopAction();
    }

    /**
     * Resumes polling after an import and brings back the pause and restart buttons, with the
     * pause icon showing.
     */
    public void setUpdateGo() {
        _update.go();
        _btn_pause.setVisible(true);
        _btn_restart.setVisible(true);
        _btn_pause.setIcon(MibBrowserUtil.getImage("pause.gif"));
    }

    public void removeGraphPane() {
        GraphPaneManager.removeGraphPane(this);
    }

    public String getPaneName() {
        return _paneName;
    }

    @Override
    protected String getAction() {
        return AddressComboHolder.GRAPH;
    }

    @Override
    protected AgentProperties getAgentProperties() {
        return getConnector().getAgentProperties();
    }

    @Override
    protected List getOIDs() {
        return getConnector().getOIDs();
    }

    // Accessors used by the listener classes of this pane.
    static void restart(GraphPane pane) {
        pane.doRestart();
    }

    static UpdateThread getUpdate(GraphPane pane) {
        return pane._update;
    }

    static void setRowsVisible2(GraphPane pane, Boolean v) {
        pane.setRowsVisible(v);
    }

    /**
     * Returns the inner JFreeChart ChartPanel held by the TimeSeriesChartPanel, not the wrapper
     * itself.
     */
    static ChartPanel getChartPanel(GraphPane pane) {
        return pane._chartPanel.getChartPanel();
    }
}
