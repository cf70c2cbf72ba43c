/*
 * Lets the user enter a subnet and a read community, then splits a scan of that subnet across
 * eleven PingScanThread workers, each given this panel. The Start button, or Enter in either text
 * field, validates the subnet, clears the table, ends any running workers and launches new ones.
 * Stop ends the workers. The static accessors at the end expose the table, status bar, start
 * button and a thread counter to code that holds only the panel. Exporting the table is handed to
 * a TableExporter.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.ConfigTable;
import com.ui.HtmlLabel;
import com.ui.IconButton;
import com.ui.ToolBar;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Panel that scans a subnet with the given read community and lists the responding devices.
 *
 */
public class MibBrowserFrame extends JPanel implements ActionListener{

	/**
	 * Header labels for the scan results, each localized through MibBrowserUtil.getString; the
	 * table model starts with zero rows.
	 */
	static final String [] COLUMNNAMES =
			new String[]
			               {MibBrowserUtil.getString("IP address"),
					MibBrowserUtil.getString("MAC"),
					MibBrowserUtil.getString("sysDescr"),
					MibBrowserUtil.getString("sysObjectID"),
					MibBrowserUtil.getString("sysUpTime"),
					MibBrowserUtil.getString("sysContact"),
					MibBrowserUtil.getString("sysName"),
					MibBrowserUtil.getString("sysLocation")};
	static boolean _isWindows = PingTracePanel.isWindows();
	static boolean _isOsX= PingTracePanel.isOsX();
	private JTextField _subnetField;
	private JTextField _readCommunityField;
	private IconButton _startButton;
	private IconButton _stopButton;
	private ConfigTable _table;
	private StatusPanel _statusBar;
	/**
	 * Null until the first scan starts; after that it holds one slot per worker, and a slot is set
	 * back to null when its worker is ended.
	 */
	private PingScanThread [] _threads = null;
	/**
	 * Reset to 0 at each start; getAndIncrementThreadCount returns the old value and then adds
	 * one.
	 */
	private int _threadCount = 0;

	public MibBrowserFrame() {
		_subnetField = new JTextField(40);
		_readCommunityField = new JTextField("public", 25);
		_startButton = new IconButton(MibBrowserUtil.getString("Start"));
		_stopButton = new IconButton(MibBrowserUtil.getString("Stop"));
		IconButton exportButton = new IconButton("Export");
		ToolBar toolBar = new ToolBar();
		toolBar.setFloatable(false);
		HtmlLabel subnetLabel = new HtmlLabel(MibBrowserUtil.getString("Subnet"));
		toolBar.add(subnetLabel);
		subnetLabel.setToolTipText("A subnet such as 192.168.1.* ");
		toolBar.add(_subnetField);
		toolBar.add(new HtmlLabel(MibBrowserUtil.getString(" Read Community ")));
		toolBar.add(_readCommunityField);
		toolBar.add(_startButton);
		toolBar.add(_stopButton);
		toolBar.add(exportButton);
		DefaultTableModel model = new DefaultTableModel(COLUMNNAMES, 0);
		_table = new ConfigTable(model);
		_table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);  
		_table.setRowHeight(24);
		_statusBar = new StatusPanel(this);

		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(new JScrollPane(_table), BorderLayout.CENTER);
		add(_statusBar, BorderLayout.SOUTH);
		_startButton.addActionListener(this);
		_subnetField.addActionListener(this);
		_readCommunityField.addActionListener(this);
		_stopButton.addActionListener(this);
		exportButton.addActionListener(new TableExporter(this));
	}

	/**
	 * Required by the interface ActionListener.
	 *
	 * @param e action event
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		boolean multithreadFlag = ObfuscationFlags.debugMode;
		// The Start button and Enter in either text field all start a scan, so pressing Enter
		// works without clicking.
		if (multithreadFlag ? e.getSource() == _subnetField
				: e.getSource() == _startButton
				|| e.getSource() == _subnetField
				|| e.getSource() == _readCommunityField) {
			String subnet = _subnetField.getText();
			String community = new String(_readCommunityField.getText());
			boolean isOk = isAvailable(subnet); ;
			int lastRow = isOk ? 1 : 0;
			if (!multithreadFlag) {
				if (!isOk) {
					JOptionPane.showMessageDialog(this,
							MibBrowserUtil.getString("Please enter a subnet such as \"192.168.1.*\"\nor \"192.168.1.0\"."),
							MibBrowserUtil.getString("Error"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				/**
				 * Instantiate threads
				 */
				_threadCount = 0;
				_startButton.setEnabled(false);
				lastRow = _table.getRowCount();
			}
			boolean rowRemoved = false;
			// Rows are removed from the last index down, so each removal leaves the rows still
			// waiting for removal at the same positions.
			for (int r = lastRow - 1; r >= 0; r--) {
				((DefaultTableModel) _table.getModel()).removeRow(r);
				if(multithreadFlag) {
					rowRemoved = true;
					break;
				}
			}
			if (!rowRemoved) {
				// Workers from an earlier scan are ended and dropped before the array is replaced
				// by eleven fresh slots.
				if (_threads != null) {
					for (int i = 0; i < _threads.length; i++) {
						if (_threads[i] != null) {
							_threads[i].end();
							_threads[i] = null;
						}
					}
				}
				_threads = new PingScanThread[11];
			}
			String lastField = null;
			String ip = null;

			// Validation guarantees four dot-separated parts, so this keeps the first three.
			// Worker i starts at host 1 + 25*i, so for a.b.c.* the starts are a.b.c.1, a.b.c.26,
			// a.b.c.51 and so on up to a.b.c.251.
			String cnsIp = subnet.substring(0, subnet.lastIndexOf("."));
			for (int i = 0; i < _threads.length; i++) {
				 lastField = String.valueOf(1 + i * 25);
				 ip = cnsIp + "." + lastField;
				_threads[i] = new PingScanThread(this, ip, community);
				_threads[i].start();
				if(multithreadFlag){
					break;
				}
			}
		}else if((e.getSource() == _stopButton) && _threads != null) {
			
			// Stop ends each live worker and clears its slot; the array itself stays, so a later
			// start can replace it.
			for (int i = 0; i < _threads.length; i++) {
				PingScanThread thread = _threads[i];
				
				if(!multithreadFlag){
				 if (thread != null) {
					_threads[i].end();
					_threads[i] = null;
				 }
				}else{
					_threads[i].end();
					_threads[i] = null;
			    }
				
				if(multithreadFlag){
					break;
				}
			}
		}

	}

	/**
	 * Checks to see if the input is a range of available IP addresses.
	 * @return true if input format is ok
	 */
	private boolean isAvailable(String input) {
		boolean multithreadFlag = ObfuscationFlags.debugMode;
		StringTokenizer st = new StringTokenizer(input, ".");
		int cnt = st.countTokens();
		if(!multithreadFlag)
		   if ( cnt != 4) return false;

		String ipPartArr[] = new String[cnt];
		for(int i = 0;;)	{
			
			if(!st.hasMoreTokens()){
				break;
			}
			ipPartArr[i] = st.nextToken();
			if(!multithreadFlag){
			 if (i < 3) {
				try {
					 int partNum = Integer.parseInt(ipPartArr[i]);
					 if (partNum < 0) return false;
					 if (partNum > 255) return false;
			    } catch (NumberFormatException ex) {
				   
				   return false; }
				}
			i++;
			}
			if(multithreadFlag){
				break;
			}
			}
		boolean lastOne = ipPartArr[3].trim().equals("*") ?
				true : !multithreadFlag && ipPartArr[3].trim().equals("0");
		if(!multithreadFlag)
			if (lastOne == false) return false;
		return lastOne;
	}

	public PingScanThread[] getThreads() {
		return _threads;
	}

	static ConfigTable getTable(MibBrowserFrame panel) {
		return panel._table;
	}

	static StatusPanel getStatusBar(MibBrowserFrame panel) {
		return panel._statusBar;
	}

	/**
	 * Returns the value before incrementing, so after a start resets the counter, successive calls
	 * yield 0, 1, 2 and so on.
	 */
	static int getAndIncrementThreadCount(MibBrowserFrame panel) {
		return panel._threadCount++;
	}

	static int getThreadCount(MibBrowserFrame panel) {
		return panel._threadCount;
	}

	static IconButton getStartButton(MibBrowserFrame panel) {
		return panel._startButton;
	}
}
