package com.fenbetix.app.mibbrowser;

import com.a.ad;
import com.a.ed;
import com.a.td;
import com.a.zb;
import com.fenbetix.app.mibbrowser.e.r;
import com.fenbetix.c.a.tc;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.fb;
import com.fenbetix.util.hb;
import com.fenbetix.util.jg;
import com.fenbetix.util.rb;
import com.fenbetix.util.s;
import com.fenbetix.util.ud;
import com.fenbetix.util.xb;
import com.fenbetix.util.xc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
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

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.general.SeriesChangeEvent;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;

/**
 *   Graph pane with a real time line chart, which shows the
 *   values of different OIDs of a specified host.
 *   User can choose to display whole data or part, and to
 *   restart updating, pause updating, save chart as png,
 *   print chart picture, save data as csv or import data from
 *   csv file.
*/

public class ss extends qs implements ActionListener, r
{
    /**
     * SimpleDateFormat is not thread-safe, and this shared static instance is used by both export
     * and import.
     */
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yy-HH:mm:ss");
    
    private JToolBar _toolBar = null;
    private ad _btn_export = null;
    private ad _btn_restart = null;
    private ad _btn_pause = null;
    private ed _btn_switch = null;
    private ed _btn_trace = null;
    private ed _btn_grid = null;  
    private ad _btn_import = null;
    private ad _btn_save_as_png = null;
    private ad _btn_print = null;
    private xs _chartPanel;
    private JLabel _intervalLabel = new JLabel(MibBrowserUtil.getString("<html><b>Interval:</b> "));
    private JTextField _intervalField = new JTextField();
    private JLabel _secondLabel = new JLabel(MibBrowserUtil.getString("second"));
    private JButton _setInterval = new JButton(MibBrowserUtil.getString("Apply"));

    boolean _pause_flag = false;
    /** Display the real time value */
    private JTable _table = null;
    private jg _addressCombo;
    private String _paneName;
    private bq _update;
    /** CSV File Writer. */
    private oc _csvFileWriter;

	/**
	 * Constructor.
	 * @param properties  host information.
	 * @param varName     variable name(put into a List).
	 * @param isServer    flag passed to the chart.
	 * @throws Exception
	 */
    public ss(AgentProperties properties,String varName,boolean isServer) throws Exception
    {
        List varNames = new ArrayList();
        if (varName != null)
        {
            varNames.add(varName);
            // An unsupported OID throws here before any UI or update thread is created, so a
            // failed construction leaves nothing running.
            checkOID(varNames);
        }
        // The default poll interval is 5 seconds; init later applies it through doSetInterval.
        _intervalField.setText(String.valueOf(5));
        _intervalField.setColumns(4);
        initToolBar();
        initChart(properties, varNames, isServer);

        if (properties != null)
            setPaneName(properties);

        // In this constructor properties is an AgentProperties or null, so init adds the IP panel
        // and switches the axis only when properties is non-null.
        init(properties);
    }

    /**
     * Constructor. Used by mib browser.
     * @param addressCombo
     * @throws Exception
     */
    public ss(jg addressCombo, AgentProperties properties, List varNames) throws Exception
    {
        if (varNames != null)
        {
            checkOID(varNames);
        }

        _addressCombo = addressCombo;

        _intervalField.setText("5");
        _intervalField.setColumns(4);
        initToolBar();
        initChart(properties,varNames);
        if(properties!=null)
            setPaneName(properties);

        // The selected combo item becomes the object shown in the IP panel; a null combo means no
        // IP panel and no initial switch.
        if (addressCombo != null)
            init(addressCombo.getSelectedItem());
        else
            init(null);
    }

    /**
     * Retrieve the table model.
     * @return table model.
     */
	public lt getTableModel()
	{
		return (lt)_table.getModel();
	}

    /**
     * Set a new value to the table model.
     * @param model
     */
    public void setModel(lt model)
	{
    	_table.setModel(model);
	}
    /**
     * Set file name and make sure the file can be writen.
     * @throws IOException
     */
    public void initFileWriter() throws IOException {
    	_csvFileWriter.initFileWriter();
    }
    public void writeName() throws IOException {
    	_csvFileWriter.writeName();
    }

    /**
     * Check if the graph supports the OID.
     * @param varNames all oids to draw line chart.
     */
    private void checkOID(List varNames)
    {
        for (int i = 0, N = varNames.size(); i < N; i++)
        {
            String varName = varNames.get(i).toString();
            hb def = ud.get(varName);
            if (def == null)
            {
                def = ud.searchOther(new tc(varName));
            }
            if (def == null || def.getSyntax() == null)
            {
                throw new RuntimeException(
                        "Can\'t plot graph for this OID.");
            }
        }
    }

    /**
     * If called by mbrowser, sets content pane with the object.
     * Else the object is null.
     * @param obj
     */
    private void init(Object obj)
    {
        // The table must exist before initUpdate starts the update thread, and the content pane
        // needs the toolbar, chart and table already built.
        initTable();
        initUpdate();
        initContentPane(obj);

        // default not switched
        doSetInterval();
        // The switch button starts unpressed, so doSwitch here sets the domain axis to the whole
        // range.
        if(obj != null)
            doSwitch();
    }

    /**
     * Initialize tool bar.
     */
    private void initToolBar() {
        _btn_export = new ad(MibBrowserUtil.getImage("save.gif"));
        _btn_import = new ad(MibBrowserUtil.getImage("open.gif"));
        _btn_pause = new ad(MibBrowserUtil.getImage("pause.gif"));
        _btn_restart = new ad(MibBrowserUtil.getImage("reload.png"));
        _btn_switch = new ed(null, MibBrowserUtil.getImage("switch.png"));
        _btn_save_as_png = new ad(MibBrowserUtil.getImage("chart.png"));
        _btn_print = new ad(MibBrowserUtil.getImage("print.gif"));
        _btn_trace = new ed(null, MibBrowserUtil.getImage("trace.png"));
        _btn_grid = new ed(null, MibBrowserUtil.getImage("grid.png"), true);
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
        _toolBar.setFloatable(false);//can't be moved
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
        ed btn = createRateButton();   
        _toolBar.add(btn);

        _btn_export.setToolTipText(MibBrowserUtil.getString("Export to CSV file"));
        _btn_import.setToolTipText(MibBrowserUtil.getString("Import from CSV file"));
        _btn_pause.setToolTipText(MibBrowserUtil.getString("Pause"));
        _btn_restart.setToolTipText(MibBrowserUtil.getString("Restart"));
        _btn_switch.setToolTipText(MibBrowserUtil.getString("Switch between whole and part"));
        _btn_save_as_png.setToolTipText(MibBrowserUtil.getString("Save chart as png file"));
        _btn_print.setToolTipText(MibBrowserUtil.getString("Print the chart"));
        _btn_trace.setToolTipText(MibBrowserUtil.getString("Display the trace or not"));
        _btn_grid.setToolTipText(MibBrowserUtil.getString("Display the grid or not"));
        btn.setToolTipText(MibBrowserUtil.getString("grahpRate", "Rate or delta value. Value = (Data2 - Data1) / (Time2 - Time1)"));

        // Both toggles start off; doGrid and doTrace read the state to decide whether to turn the
        // feature off or on.
        _btn_switch.setState(false);
        _btn_grid.setState(false);
    }

    /**
     * Create a rate or delta button.
     */
    private ed createRateButton()
     {
        ed btn = new ed(null, MibBrowserUtil.getImage("rate.gif"));
        btn.setAction(new fq(this, btn));
        return btn;
    }
    
    /**
     * Initialiaze chart.
     * @param varNames
     * @throws Exception
     */
    private void initChart(AgentProperties host, List varNames) throws Exception {
        _chartPanel = new xs(host, varNames);

        _chartPanel.setPreferredSize(new Dimension(500, 350));
    }
    /**
     * Create a chart object and enable the values of a MIB OID to be monitored.
     * @param host   AgentProperties object with connection info
     * @param varNames variables(OIDs) to monitor
     * @param isServer flag passed to the chart.
     * @throws Exception
     */
    private void initChart(AgentProperties host, List varNames, boolean isServer) throws Exception {        
        _chartPanel = new xs(host, varNames, isServer);
        _chartPanel.setPreferredSize(new Dimension(500, 350));
    }
    /** 
     * Initialize pane name. If existing graph pane names contain this name,
     * the number of such panes is appended as '*(n)'.
     * @param host
     */
    private void setPaneName(AgentProperties host)
    {
    	// With a null host this dereferences _addressCombo, so the constructor that passes an
    	// AgentProperties reaches this branch only when properties is non-null.
    	if(host == null) 
    		_paneName = _addressCombo.getCurrentURL()+" - "
    		+ _chartPanel.getConnector().getConnectName();
    	else
    		_paneName = host.getIpAddress()+" - "
    			+ _chartPanel.getConnector().getConnectName();
    	
    	
    	int models = 0;
    	List panes = xg.getGraphPanes();
        for(int i = 0, N = panes.size(); i < N; i++)
        {
        	
        	String pane = ((ss)panes.get(i)).getPaneName();
        	// This is a substring match, so an existing name that merely contains this one, such
        	// as one already suffixed "(1)", is counted too; two earlier panes named "h - c" and
        	// "h - c(1)" give "h - c(2)".
        	int index = pane.indexOf(_paneName);
        	if(index > -1)
        		models++;	
        }
    
    	// The first pane with a given name keeps it unsuffixed; only later ones get "(n)".
    	if(models > 0)
    	{
    		_paneName = _paneName + "("+models+")";
    	}
    }

    /**
     * Inititialize the update object.
     */
	private void initUpdate() 
	{
		_csvFileWriter = new oc(_chartPanel.getConnector(), null);
		_update = new bq(this, _chartPanel, _chartPanel.getConnector(), _csvFileWriter);
		// The update thread starts as soon as the pane is built, before the content pane is laid
		// out.
		_update.start();
	}
	
	/**
	 * Retrieve a connector from a chart object.
	 * @return Connector
	 */
	public lc getConnector() 
	{
		return _chartPanel == null ? null : _chartPanel.getConnector();
	}

	/**
	 * Initialize the table to display real time data.
	 * If chart's connector is not null, then get all names from the connector as table rows,
	 * create a table model and initialize the model.
	 */
	private void initTable() 
	{		
		_table = new JTable();
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lt model = null;
		
		if (getConnector() != null)
		{
		    // initiate variable names
		    List names = getConnector().getNames();
		    model = new lt(names, _chartPanel);
		}
		
		if (model != null) {
		    _table.setModel(model);
		    _table.getColumnModel().getColumn(0).setPreferredWidth(40);
		    
		    // Viewport height grows 16 pixels per row for one or two rows and is capped at three
		    // rows' height (48) for any other count, including zero.
		    switch (_table.getModel().getRowCount())
		    {
		        case 1:
		            _table.setPreferredScrollableViewportSize(new Dimension(500, 16)); break;
		        case 2:
		            _table.setPreferredScrollableViewportSize(new Dimension(500, 32)); break;
		        default:
		            _table.setPreferredScrollableViewportSize(new Dimension(500, 48)); break;
		    }
		}
		
		// The header renderer is installed even when no model was set and the table keeps its
		// default model.
		_table.getTableHeader().setDefaultRenderer(
				new st());
	}

    /** 
     * If called by mbrowser, sets content pane with the obj.
     * Else obj is null.
     * @param obj
     */
    private void initContentPane(Object obj) {
        setLayout(new BorderLayout());
        
        add(_toolBar, BorderLayout.NORTH);

        JPanel chartPanel = new JPanel(new BorderLayout());//contains panel1 and _chartPanel.
        
        JPanel panel1 = new JPanel(new FlowLayout());//contains ip panel and updating interval
        if(obj != null)
        	panel1.add(initIpPanel(obj));
        panel1.add(_intervalLabel);
        panel1.add(_intervalField);
        panel1.add(_secondLabel);
        panel1.add(_setInterval);
        chartPanel.add(_chartPanel, BorderLayout.CENTER);
        
        td split= new td(false);
        split.setDividerSize(5);
        split.addFirst(new JScrollPane(chartPanel),9);
        split.addLast(new JScrollPane(_table),1);

        this.add(split,BorderLayout.CENTER);

        JPanel southPanle = new JPanel();
        southPanle.setLayout(new BorderLayout());
        southPanle.add(panel1,BorderLayout.CENTER);
        
        JPanel btnPanel = new JPanel();
        JButton btnSelectAll = new JButton("Select All");
        JButton btnClear = new JButton("Clear");
        btnPanel.add(btnSelectAll);
        btnPanel.add(btnClear);
        southPanle.add(btnPanel, BorderLayout.WEST);
        chartPanel.add(southPanle,BorderLayout.SOUTH);

        _setInterval.addActionListener(this);
        _intervalField.addActionListener(this);
        
        btnSelectAll.addActionListener(new tg(this));
        btnClear.addActionListener(new ug(this));
    }
    
    /**
     * Set the selected of all rows to true or false.
     * 
     * @param aFlag
     *          true for setting all rows selected, else sets unselected
     */
    private void setRowsVisible(Boolean aFlag)
    {
    	lt tm = this.getTableModel();
        int count = tm.getRowCount();
        
        for (int i = 0; i < count; i++)
        {
            // Column 0 holds the per-row visibility flag.
            tm.setValueAt(aFlag, i, 0);
        }
        // One full-table change event is fired after the loop rather than one per row.
        tm.fireTableDataChanged();
    }

    /**
     * Generate a JPanel initiated with the ip address.
     * @param obj AgentProperties object or String(IP address)
     * @return
     */
	private JPanel initIpPanel(Object obj) 
	{
		JPanel ipPanel = new JPanel(new BorderLayout());
		
		String ipAddress = null;
		if(obj instanceof String)
			ipAddress = String.valueOf(obj);
		
		if(obj instanceof AgentProperties)
			ipAddress = ((AgentProperties)obj).getIpAddress();
		
		ipPanel.add(new JLabel("<html><b>IP:</b> "+ipAddress+"."+"  "),BorderLayout.WEST);
		JCheckBox showShape = new JCheckBox("Show shape.");
		showShape.setSelected(true);
		showShape.addActionListener(new vg(this, showShape));
		
		ipPanel.add(showShape,BorderLayout.EAST);
		return ipPanel;
	}
    
	/**
	 * Handle all action events from tool bar buttons, intervalField, and setInterval button.
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
    @Override
    public void actionPerformed(ActionEvent e) 
    {              
        if (e.getSource() == _btn_pause)
        {
            doPause();                
        }
        else if (e.getSource() == _btn_restart)
        {
            doRestart();
        }
        else if (e.getSource() == _btn_export)
        {
            doExport();
        }
        else if (e.getSource() == _btn_switch)
        {
            doSwitch();
        }
        else if (e.getSource() == _btn_save_as_png)
        {
            doSaveAsPng();
        }
        else if (e.getSource() == _btn_print)
        {
            doPrint();
        }
        else if (e.getSource() == _btn_trace) 
        {
        	doTrace();
        }
        else if(e.getSource() == _btn_grid) 
        {
        	doGrid();
        }
        else if ((e.getSource() == _setInterval) || (e.getSource() == _intervalField))
        {
            doSetInterval();
        }else if(e.getSource() == _btn_import) 
        {
        	doImport();
        }
    }

    /**
     * Export csv file.
     * If temp file exists, just copy; else generate a copy of selected columns.
     */
    private void doExport()
    {
    	String path = null;

    	if(MainFrame.IS_MAC)
    	{
    		FileDialog chooser = xb.createFileChooser(MainFrame.getFrame(), true);
    		chooser.setVisible(true);
    		String file = chooser.getFile();
    		if(file == null)
    		{
    			return;
    		}else
    		{
    			path = chooser.getDirectory() + file;
    		}

    	}else
    	{
    		JFileChooser chooser = xb.createJFileChooser();
    		if(chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
    		{
    			path = chooser.getSelectedFile().getAbsolutePath();
    		}
    	}

    	if (path != null)
    	{
    		// The suffix check looks for ".csv" anywhere in the path, so a name like "a.csv.bak"
    		// gets no extension added.
    		if (path.lastIndexOf(".csv") == -1)
    		{
    			path += ".csv";
    		}

    		try
    		{
    			// When the running writer already has a temp file it is copied as is, which keeps
    			// every recorded sample; otherwise only what the chart dataset still holds is
    			// written.
    			if (_csvFileWriter.tempFileExists()) {
    				rb.copy(_csvFileWriter.getTempFilePath(), path);
    			}else {
    				exportFromChart(path);
    			}
    		}catch (IOException e)
    		{
    			xc.error(e);
    			JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("Failed to export to csv file (I/O error). " 
    					+ "Please check if disk is full or destination directory is unwriteable."));
    		} 
    		catch (Exception e) 
    		{
    			xc.error(e);
    			JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("Failed to export to csv file"));
    		} 
    	}               
    }

    /**
     * Generate a copy of selected columns from TimeSeriesCollection.
     * Traverse TimeSeries, TimeSeriesDataItem.
     * @param file
     * @throws IOException
     */
    private void exportFromChart(String file) throws IOException {
    	// If a write throws, the writer is not closed.
    	FileWriter writer = new FileWriter(file);
    	List list = _chartPanel.getDataset().getSeries();
    	int len = list.size();
    	TimeSeries[] temp = new TimeSeries[len];
    	for (int i = 0; i < len; i++) {
			temp[i] = (TimeSeries) list.get(i);	
		}
    	
    	writer.write("Date-Time");
    	for (int i = 0; i < len; i++) {
    		writer.write("," + temp[i].getKey());
		}
    	writer.write("\r\n");
    	
    	// The row count comes from the first series alone, so every series is assumed to have at
    	// least as many items; an empty dataset makes temp[0] throw
    	// ArrayIndexOutOfBoundsException.
    	for (int j = 0; j < temp[0].getItemCount(); j++) {
    		// Each row is stamped with the start of the first series' period at index j, so the
    		// other series' values are written against that time even if their own periods differ.
    		Date date = temp[0].getTimePeriod(j).getStart();
    		writer.write(DATE_FORMAT.format(date));
    		
    		for (int i = 0; i < len; i++) {
				Object value = temp[i].getValue(j);
				// A null value is written as the text "null", which the import path cannot parse
				// back as a number.
				writer.write("," + value);
			}
    		writer.write("\r\n");
		}
    	writer.flush();
    	writer.close();   	
    }
    
    /**
     * Import from csv file.
     * Show csv files in JFileChooser.
     */
	private void doImport() 
	{
		String path = null;
		
		if (MainFrame.IS_MAC)
		{
			FileDialog chooser = xb.createFileChooser(MainFrame.getFrame(), false);
			chooser.setVisible(true);
			String file = chooser.getFile();
			if (file == null) {
				return;
			}else
			{
				path = chooser.getDirectory() + file;
			}
		}else
		{
			sq filter = new sq(this);
			JFileChooser chooser = new JFileChooser();
			chooser.setSelectedFile(new File("*.csv"));
			chooser.setFileFilter(filter);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) 
			{
				path = chooser.getSelectedFile().getAbsolutePath();
			}
		}

		if (path != null)
		{
			doImport(new File(path));
		}
	}	
	/**
	 * Load the csv file, replace the current chart and table data with its columns.
	 */
	public void doImport(File file) 
	{
		// A missing file is reported and the current data is left untouched.
		if (!file.exists()) {
			JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("File does not exist."));
			return;
		}
		try 
		{			
			zb table = new fb(false, true).load(file.getAbsolutePath());
			
			/** stop updating and clear the existing data */
			this.importSetData();
			TimeSeriesCollection dataset = _chartPanel.getDataset();
			// Column 0 holds the date-time and row 0 holds the header, so both counts drop one; a
			// file with only a header yields zero data rows and empty series.
			int columns = table.getColumnCount() - 1;
			int rows = table.getRowCount() - 1;
			
			/** create table model and import the data */
			List names = new ArrayList();
			for (int i = 1; i <= columns; i++) 
			{
				names.add(table.getValueAt(0, i).toString());
			}
			
			lt model = new lt(names, _chartPanel);
			this.setModel(model);
			
			for (int j = 1; j <= columns; j++)
			{
				String name = table.getValueAt(0, j).toString();
				this.getTableModel().fireTableDataChanged();
				TimeSeries column = new TimeSeries(name, Millisecond.class);
				for (int i = 1; i <= rows; i++) 
				{
					String time = table.getValueAt(i, 0).toString();
					// A blank or non-numeric cell throws NumberFormatException, which is not
					// caught here and escapes after the old data has already been cleared.
					String value = table.getValueAt(i, j).toString().trim();
					// If the time cannot be parsed, createTimeSeriesDataItem returns null and the
					// row is skipped.
					TimeSeriesDataItem item = this.createTimeSeriesDataItem(time, Double.valueOf(value));
					if (item == null)
						continue;
					column.add(item);
					// The third argument is passed as false for every imported value.
					model.update(name, Double.parseDouble(value), false);
				}
				dataset.addSeries(column);
				// The series is also registered by name in the chart's map, so later lookups by
				// name find the imported column.
				_chartPanel.getTimeSeriesMap().put(name, column);
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("Failed to import dta from csv file."));
		}
	}

	/**
	 * Create a TimeSeriesDataItem ready for importation.
	 * @param timeString
	 * @param value
	 * @return
	 */
	private TimeSeriesDataItem createTimeSeriesDataItem(String timeString, Number value)
	{
		TimeSeriesDataItem msd = null;
		Date date;
		try {
			// The pattern has two-digit years and second precision, so a round trip through export
			// and import drops milliseconds; e.g. "03/15/24-10:20:30" parses to 10:20:30.000.
			date = DATE_FORMAT.parse(timeString);
			Millisecond m = new Millisecond(date);
			msd = new TimeSeriesDataItem(m, value);
		} catch (ParseException e) {				
			e.printStackTrace();
		}
		return msd;
	}
	
	/**
     * Save chart as png file.
     */
    private void doSaveAsPng()
    {
    	String path = null;
    	
    	if (MainFrame.IS_MAC)
    	{
    		FileDialog chooser = xb.createFileChooser(MainFrame.getFrame(), true);
    		chooser.setVisible(true);
    		String file = chooser.getFile();
    		if (file == null)
    		{
    			return;
    		}else
    		{
    			path = chooser.getDirectory() + file;
    		}
    		
    	}else
    	{
    		tq filter = new tq(this);
    		JFileChooser chooser = new JFileChooser();
    		chooser.setSelectedFile(new File("*.png"));
    		chooser.setFileFilter(filter);
    		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) 
    		{
    			path = chooser.getSelectedFile().getAbsolutePath();
    		}
    	}
    	
    	if (path != null)
    	{
    		try 
    		{
    			ChartUtilities.saveChartAsPNG(new File(path), _chartPanel.getChart(), _chartPanel.getWidth(), _chartPanel.getHeight());
    		} catch (IOException e)
    		{
    			JOptionPane.showMessageDialog(this, e);
    		}
    	}
    }
    
    /**
     *  Callback function when user click pause/continue button.
     */
    private void doPause()
    {
        if (!_pause_flag)
        {
            _btn_pause.setIcon(MibBrowserUtil.getImage("continue.gif"));
            _btn_pause.setToolTipText(MibBrowserUtil.getString("Continue"));
            _pause_flag = true;            
            _update.pause();
        }
        else
        {
            _btn_pause.setIcon(MibBrowserUtil.getImage("pause.gif"));
            _btn_pause.setToolTipText(MibBrowserUtil.getString("Pause"));
            _pause_flag = false;
            _update.go();
        }  
    }
    
    /**
     * Sets the gridlines visible or invisible.
     */
    private void doGrid() 
    {
    	XYPlot xyPlot = _chartPanel.getChart().getXYPlot();
    	// The state is read before the button toggles it, so a pressed state turns gridlines off.
    	if (_btn_grid.getState()) 
    	{
    		xyPlot.setDomainGridlinesVisible(false);
    		xyPlot.setRangeGridlinesVisible(false);
    	}else
    	{
    		xyPlot.setDomainGridlinesVisible(true);
    		xyPlot.setRangeGridlinesVisible(true);
    	}
    }

    /**
     * Print the chart panel.
     */
    private void doPrint() 
    {
    	PrinterJob job = PrinterJob.getPrinterJob();
    	PageFormat format = job.defaultPage();  // 返回默认的页面描述对象
    	PageFormat pf = job.pageDialog(format);
    	// pageDialog returns the same object when the user cancels, so identity comparison detects
    	// cancel.
    	if (pf == format)  //如果用户在对话框中点击了取消
    	{     
    		return;
    	}
    	// 设置打印的类
    	job.setPrintable(_chartPanel.getChartPanel(), pf); 
    	
    	// printDialog returns false when the user does not confirm, and nothing is printed.
    	if (!job.printDialog())  // 通过返回值，了解用户是否点击了打印对话框的"打印"按钮 
    	{
    		return;
    	}
    	try 
    	{
    		job.print();  // 执行打印工作
    	} catch (PrinterException e)
    	{
    		JOptionPane.showMessageDialog(this, e);
    	}
    }
    
    /**
     * Clear chart pane.
     * Set table row value as null.
     */
    private void doRestart()
    {
    	_chartPanel.clear();
    	
    	lt model = (lt)_table.getModel();
    	
    	// The model's stored values are reset and the table is then redrawn with one change event.
    	model.initData();
    	model.fireTableDataChanged();
    	
    }
    
    /**
     * This method just switch between chart's whole range and a fixed 60 second range.
     */
    private void doSwitch()
    {
    	ValueAxis axis = _chartPanel.getChart().getXYPlot().getDomainAxis();
    	
        // Unpressed means the whole range (fixed auto range 0); pressed keeps only the last 60000
        // ms, which is 60 seconds.
        if (!_btn_switch.getState())
        {
        	axis.setFixedAutoRange(0.0);
        } 
        else
        {
        	axis.setFixedAutoRange(60000.0);
        }
        // A series change event is fired so the chart redraws with the new axis range at once.
        _chartPanel.getDataset().seriesChanged(new SeriesChangeEvent(_chartPanel.getDataset()));
    }
    
    /**
     * Toggle the axis trace lines that show the exact time and value.
     */
    private void doTrace() 
    {
    	// The state is read before the toggle, so a pressed state hides the crosshair lines.
    	if (_btn_trace.getState()) 
    	{
    		_chartPanel.getChartPanel().setHorizontalAxisTrace(false);
    		_chartPanel.getChartPanel().setVerticalAxisTrace(false);
    	}else
    	{
    		_chartPanel.getChartPanel().setHorizontalAxisTrace(true);
    		_chartPanel.getChartPanel().setVerticalAxisTrace(true);
    	}
    }
    
    /**
     * Set the update interval.
     */
	private void doSetInterval() 
	{	
		try 
		{
			long time = Long.parseLong(_intervalField.getText());
			// Zero and negatives are rejected, and the interval in use is kept.
			if (time <= 0) 
			{
				JOptionPane.showMessageDialog(getRootPane().getParent(), MibBrowserUtil.getString("msgIntervalInvalidNumber",
						"Invalid value.\nInterval should be a positive number."), 
						MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Seconds are converted to milliseconds, e.g. 5 becomes 5000. Very large values
			// overflow the long silently.
			_update.setInterval(time * 1000);
		} catch (NumberFormatException e)
		{
			JOptionPane.showMessageDialog(getRootPane().getParent(), MibBrowserUtil.getString("msgIntervalInvalidNumber",
					"Invalid value.\nInterval should be a positive number."), 
					MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
	}
	/** Retrieve chart panel. */
	public xs getChartPane()
	{
		return _chartPanel;
	}
	/**
     * Stop updating.
     * @see r#endAllSessions()
     */
	@Override
	public void endAllSessions() 
	{
		_update.end();
	}
	/**
     * Close listener.
     * @see r#getCloseListener()
     */
	@Override
	public s getCloseListener() 
	{
		return new wg(this);
	}

    /** Stop updating, close the csv writer and stop the connector.*/
    public void removeData() 
    {
        // Updating stops before the pane is removed and the writer closed, so the thread does not
        // write to a closed writer.
        _update.end();
        removeGraphPane();

        if(_csvFileWriter != null)
            _csvFileWriter.close();

        // Without a connector there is nothing to stop.
        if(_chartPanel.getConnector() == null)
            return;
        _chartPanel.getConnector().stopAction();
    }
    /**
	 * Stop updating and clear the current data before importing.
	 */
    private void importSetData() 
    {
    	// Importing closes the live csv writer and hides pause and restart; setUpdateGo shows
    	// those buttons again but does not reopen the writer.
    	_csvFileWriter.close();
    	_update.pause();
    	_btn_pause.setVisible(false);
        _btn_restart.setVisible(false);
        // The variable names are cleared only when the table holds the pane's own model type.
        if (_table.getModel() instanceof lt)
        {
    		this.getTableModel().getVarNames().clear();
        }
    	
        // The dataset, map and connector are each checked for null, so a partly built chart is
        // cleared as far as it exists.
        if (_chartPanel == null)
            return;
        
        if (_chartPanel.getDataset() != null) 
        {
        	_chartPanel.getDataset().removeAllSeries();
        }
        
        if(_chartPanel.getTimeSeriesMap() != null) 
        {
        	_chartPanel.getTimeSeriesMap().clear();
        }

        if(getConnector() == null)
            return;
        getConnector().stopAction();
        
    }
	/**
	 * Resume updating and show the pause and restart buttons again.
	 */
	public void setUpdateGo() 
	{ 
        _update.go();
        _btn_pause.setVisible(true);
        _btn_restart.setVisible(true);
		// The icon is reset to "pause" to match the running state, but _pause_flag is not changed
		// here.
		_btn_pause.setIcon(
                MibBrowserUtil.getImage("pause.gif"));		
	}
	/** Remove the current graph pane.*/
	public void removeGraphPane()
	{
		xg.removeGraphPane(this);
	}
	/** Retrieve current pane's name.
	 * @return paneName
	 */
	public String getPaneName()
	{
		return _paneName;
	}

    /**
     * This and the next method assume a non-null connector.
     */
    @Override
    protected List getOIDs()
    {
        return getConnector().getOIDs();
    }

    @Override
    protected AgentProperties getAgentProperties()
    {
        return getConnector().getAgentProperties();
    }

    @Override
    protected String getAction()
    {
        return og.GRAPH;
    }

    // Accessors used by the listener classes of this pane.
    static void a(ss pane)
    {
        pane.doRestart();
    }

    static bq b(ss pane)
    {
        return pane._update;
    }

    static void a(ss pane, Boolean aFlag)
    {
        pane.setRowsVisible(aFlag);
    }

    static xs c(ss pane)
    {
        return pane._chartPanel;
    }
}
