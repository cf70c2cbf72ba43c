/*
 * Shows a switch's ports as a tree table beside a tabbed set of utilization and error charts fed
 * by a background update thread. The constructor only starts a LoadSwitchPortThread with this
 * pane. The static setters and buildMainPanel at the bottom are the package-level way to fill in
 * the session, links, agent properties and chart model and then build the view. createMainPanel
 * reads _links and _portDataCollector, so these must be set before buildMainPanel runs.
 * updateXYChartData passes samples to the registered chart panes, but only for interface indexes
 * that getIfTableIndex stored. refresh re-reads the port list over the stored session, swaps the
 * table model and restarts the update thread.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.chart.ChartModel;
import com.fenbetix.app.mibbrowser.chart.ChartToolBar;
import com.fenbetix.app.mibbrowser.chart.ChartUpdateThread;
import com.fenbetix.app.mibbrowser.chart.BandwidthUtilPane;
import com.fenbetix.app.mibbrowser.chart.InputUtilTimeSeriesPane;
import com.fenbetix.app.mibbrowser.chart.OutputUtilPane;
import com.fenbetix.app.mibbrowser.chart.InputErrorChartPane;
import com.fenbetix.app.mibbrowser.chart.OutputErrorPercentPane;
import com.fenbetix.app.mibbrowser.chart.PortViewPane;
import com.fenbetix.app.mibbrowser.chart.DisplayFlags;
import com.fenbetix.app.mibbrowser.chart.SessionContainer;
import com.fenbetix.snmp.SnmpException;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CloseListener;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import org.jfree.data.time.Millisecond;
import org.netbeans.swing.etable.ETableColumnModel;
import org.netbeans.swing.outline.DefaultOutlineModel;
import org.netbeans.swing.outline.Outline;
import org.netbeans.swing.outline.OutlineModel;

public class SwitchPortPane extends BaseTablePanel implements SessionContainer{

	private LinkTreeModel _model;
	private ChartModel _portDataCollector;
	private JTabbedPane _tabPane ;
	/**
	 * Rebuilt by initPortPaneList from the time-series panes of every DisplayFlags tab; handed out
	 * by getAllTimeSeriesPanes.
	 */
	private List _allTimeSeriesPanes;
	private List _allPortPaneList = new ArrayList();
	
	private static final String FIRST_COLUMN_NAME = "Switch Port";
	private List _links = new ArrayList();
	
	private SnmpSession2 _session; 
	
	private Outline _table;
	
	private ChartUpdateThread _updateThread;
	
	/**
	 * Static, so it is shared by every instance; portUtilizationPane sets it true and clears
	 * PortViewPane's matching flag at the same time.
	 */
	public static boolean 	_isSwitchPortView = false;
	/**
	 * Holds ifIndex strings. updateXYChartData looks up String.valueOf(oid), so an Integer 5
	 * matches the stored entry "5".
	 */
	HashSet _ifIndexSet = new HashSet();
	
	private AgentProperties _agentProp;
	
	@Override
	protected String getAction(){
		return AddressComboHolder.SWITCHPORT;
	}
	
	@Override
	protected AgentProperties getAgentProperties(){
		return _agentProp;
	}
	
	public SwitchPortPane(AgentProperties agentProperties) throws Exception{
		new LoadSwitchPortThread(this, agentProperties).start();
	}
	
	/**
	 * initTreeTablePanel runs first because it sets the BorderLayout that the toolbar added in
	 * portUtilizationPane and the final add both rely on. The split gives the table and the charts
	 * weights of 4 and 6.
	 */
	private void createMainPanel(SnmpSession2 session) throws Exception{
		com.ui.SplitPane scrollPane = new com.ui.SplitPane(false);
		scrollPane.setDividerSize(5);
		
		JScrollPane treeTableSP = initTreeTablePanel();
		
		scrollPane.addFirst(treeTableSP,4.0F);
		scrollPane.addLast(portUtilizationPane(),6.0F);
		initUpdateThread(session);
		
		JScrollPane jsp = new JScrollPane(scrollPane);
		jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		add(jsp, BorderLayout.CENTER);
	}
	
	/**
	 * Rebuilds the port list from the stored session, refreshes the tree model, starts new name
	 * lookups, swaps in a new outline model and restarts the update thread. An SNMP timeout or any
	 * other error is shown in a dialog and logged. If createSwitchPortView fails, _links and the
	 * table stay as they were.
	 */
	public void refresh(){
		LinkRegistry registry = new LinkRegistry();
			try {
				
				_links = registry.createSwitchPortView(_session);
                _model.refreshTable(_links);
				setHostNames();
				
				OutlineModel newModel = DefaultOutlineModel.createOutlineModel(_model,new SwitchPortRowModel(),true, FIRST_COLUMN_NAME);
				setModel(_table,newModel);
				
				// endUpdate is called on the old thread before a new one is created and stored in
				// _updateThread.
				endUpdateThread();
				initUpdateThread(_session);
				
			} catch (SnmpException ex) {
				JOptionPane.showMessageDialog(MainFrame.getFrame(),"SNMP requests timed out.");
				Logger2.error(ex);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(MainFrame.getFrame(),"Error occurred.");
				Logger2.error(e);
			}
		
	}
	
	/**
	 * Starts one resolver thread per link with a non-null IP, so a long port list starts many
	 * threads. With ObfuscationFlags.debugMode set, none start.
	 */
	private void setHostNames() {
		// resolve host names in the background, one thread per link with an IP
		for (int i = 0, len = _links.size(); !ObfuscationFlags.debugMode && i < len; i++) {
			// Each link is cast to IfEntry, so a list holding another type throws
			// ClassCastException here.
			IfEntry ifEntry = (IfEntry) _links.get(i);
			String ip = ifEntry.getIP();
			if (ip != null) {
                new HostNameResolver(_model, ifEntry).start();
			}
			if (ObfuscationFlags.debugMode)
				break;
		}
	}
	
	/**
	 * Sets the pane's BorderLayout, wraps the current _links in a LinkTreeModel and shows it in an
	 * Outline. The root is hidden, so the links appear as the top-level rows. Host name lookups
	 * start before the table is attached.
	 */
	private JScrollPane initTreeTablePanel() {

		setLayout(new BorderLayout());
		_model = new LinkTreeModel(_links);
		setHostNames();
		OutlineModel outlineModel = DefaultOutlineModel.createOutlineModel(_model,new SwitchPortRowModel(),true, FIRST_COLUMN_NAME);
		Outline outline = new TooltipOutline(this);
		outline.setRenderDataProvider(new PortRenderDataProvider(this));
		_table = outline;
		outline.setRootVisible(false);
		setModel(outline,outlineModel);
		
		JScrollPane jsp = new JScrollPane();
		jsp.setViewportView(outline);
		jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		return jsp;
	}
	
	/**
	 * Widths are applied after every model swap, both on first build and in refresh. Indexes 0 to
	 * 8 assume at least nine columns, the tree column plus the SwitchPortRowModel columns; fewer
	 * would make getColumn throw.
	 */
	private void setModel(Outline outline,OutlineModel outlineModel) {

		outline.setModel(outlineModel);
		ETableColumnModel colModel = (ETableColumnModel)outline.getColumnModel();
		colModel.getColumn(0).setPreferredWidth(150);
		colModel.getColumn(1).setPreferredWidth(100);
        colModel.getColumn(2).setPreferredWidth(60);
        colModel.getColumn(3).setPreferredWidth(40);
        colModel.getColumn(4).setPreferredWidth(40);
		
		colModel.getColumn(5).setPreferredWidth(120);
		colModel.getColumn(6).setPreferredWidth(100);
		colModel.getColumn(7).setPreferredWidth(100);
		colModel.getColumn(8).setPreferredWidth(50);
	}
	
	/**
	 * Builds five chart tabs, each on the shared _portDataCollector, so that model must already be
	 * set. Only the bandwidth tab is switched to updating, and the tabs are then registered
	 * through initPortPaneList.
	 */
	private JPanel portUtilizationPane() throws Exception {
		_tabPane = new JTabbedPane(SwingConstants.BOTTOM);
		add(new ChartToolBar(this,_tabPane).getToolBar(),BorderLayout.NORTH);
		_isSwitchPortView = true;
		PortViewPane._isPortViewPane = false;
		BandwidthUtilPane bandwidthChartPane = new BandwidthUtilPane(_portDataCollector);
		InputUtilTimeSeriesPane inputBandChartPane = new InputUtilTimeSeriesPane(_portDataCollector);
		
		OutputUtilPane outputUtilPane = new OutputUtilPane(_portDataCollector);
		
		InputErrorChartPane inputErrorChartPane = new InputErrorChartPane(_portDataCollector);
		OutputErrorPercentPane outputErrorPane = new OutputErrorPercentPane(_portDataCollector);
		
		
		// Registered before any tab is added, so it sees the selection change that occurs when the
		// first tab goes in.
		_tabPane.addChangeListener(new TabChangeListener(this));
		
		_tabPane.addTab(MibBrowserUtil.getString("BandwidthUtilization", "Bandwidth Utilization"), bandwidthChartPane);
		_tabPane.addTab(MibBrowserUtil.getString("InputUtilization", "Input Utilization"), inputBandChartPane);
		_tabPane.addTab(MibBrowserUtil.getString("OutputUtilization", "Output Utilization"), outputUtilPane);
		_tabPane.addTab(MibBrowserUtil.getString("InputErrorPercentage", "Input Error Percentage"), inputErrorChartPane);
		_tabPane.addTab(MibBrowserUtil.getString("OutputErrorPercentage", "Output Error Percentage"), outputErrorPane);
		
		bandwidthChartPane.setUpdateStatus(true);
		_tabPane.setSelectedIndex(0);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(_tabPane, BorderLayout.CENTER);
		
		initPortPaneList();
		return panel;
	}
	
	/**
	 * Registers each tab that implements DisplayFlags as an update target and collects its
	 * time-series panes; tabs of other types are skipped. _allTimeSeriesPanes starts empty on each
	 * call, while _allPortPaneList keeps its earlier entries and is appended to.
	 */
	public void initPortPaneList(){
		_allTimeSeriesPanes = new ArrayList();
		for(int i = 0, len = _tabPane.getTabCount(); !ObfuscationFlags.debugMode && i< len; i++){
			Component comp = _tabPane.getComponentAt(i);
			if(comp instanceof DisplayFlags){
				DisplayFlags flags = (DisplayFlags)comp;
				_allPortPaneList.add(flags);
				_allTimeSeriesPanes.addAll(flags.getAllTimeSeiresPanes());
			}
			if(ObfuscationFlags.debugMode)
				break;
		}
	}
	
	public List getAllTimeSeriesPanes(){
		
		return _allTimeSeriesPanes;
	}
	
	
	/**
	 * Sends a sample for interface oid to each registered pane that has started updating and is
	 * not waiting. For example, oid 3 reaches panes only if getIfTableIndex stored "3"; with an
	 * empty _ifIndexSet nothing is sent.
	 */
	public void updateXYChartData(Integer oid, Millisecond minute){
		
	
		if(ObfuscationFlags.debugMode || _ifIndexSet.contains(String.valueOf(oid))){

			for(int i = 0, len = _allPortPaneList.size(); !ObfuscationFlags.debugMode && i < len; i++){
				DisplayFlags flag = (DisplayFlags)_allPortPaneList.get(i);
				if(ObfuscationFlags.debugMode || flag.isStartUpdate()){
				   if(ObfuscationFlags.debugMode || !flag.isWaiting())
					  flag.updateTimeSeriesData(oid, minute);
				}
				if(ObfuscationFlags.debugMode)
					break;
			}
		}
	}
	
	
	/**
	 * The field keeps only the newest thread, so callers end the previous one first, as refresh
	 * does.
	 */
	private void initUpdateThread(SnmpSession2 session) throws Exception{
		_updateThread = new ChartUpdateThread(this, _portDataCollector,session,_agentProp);
		_updateThread.start();
	}

	/**
	 * Adds the ifIndex of each link to _ifIndexSet and skips nulls; the set only grows, and
	 * repeated indexes are stored once.
	 */
	public void getIfTableIndex(){
		for(int i =0, len = _links.size(); !ObfuscationFlags.debugMode && i < len; i++){
			String index = ((IfEntry)_links.get(i)).getIfIndex();
			if(index!=null)
			  _ifIndexSet.add(index);
			
			if(ObfuscationFlags.debugMode)
				break;
		}
	}
	
	/**
	 * Ending this container's sessions only ends the chart update thread.
	 */
	@Override
	public void endAllSessions(){
		endUpdateThread();
	}
	
	
	/**
	 * Each call returns a new listener bound to this pane.
	 */
	@Override
	public CloseListener getCloseListener(){
		return new CloseOperationListener(this);
	}

	/**
	 * The field is not cleared after endUpdate, so later calls reach the same thread object.
	 */
	public void endUpdateThread(){
		
		if(ObfuscationFlags.debugMode || _updateThread!=null){
			_updateThread.endUpdate();
		}
		
	}

	// accessors used by the helper classes of this pane
	static AgentProperties setAgentProp(SwitchPortPane pane, AgentProperties agentProp){
		pane._agentProp = agentProp;
		return agentProp;
	}

	static AgentProperties getAgentProp(SwitchPortPane pane){
		return pane._agentProp;
	}

	/**
	 * Each setter returns the value it stored, so a caller can assign it and use it in one
	 * expression.
	 */
	static SnmpSession2 setSession(SwitchPortPane pane, SnmpSession2 session){
		pane._session = session;
		return session;
	}

	static List setLinks(SwitchPortPane pane, List links){
		pane._links = links;
		return links;
	}

	static List getLinks(SwitchPortPane pane){
		return pane._links;
	}

	static ChartModel setPortDataCollector(SwitchPortPane pane, ChartModel collector){
		pane._portDataCollector = collector;
		return collector;
	}

	/**
	 * Builds the whole view; _links and _portDataCollector must be set first because
	 * createMainPanel reads them.
	 */
	static void buildMainPanel(SwitchPortPane pane, SnmpSession2 session) throws Exception{
		pane.createMainPanel(session);
	}

	static JTabbedPane getTabPane(SwitchPortPane pane){
		return pane._tabPane;
	}

	static SnmpSession2 getSession(SwitchPortPane pane){
		return pane._session;
	}
}
