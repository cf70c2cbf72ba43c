package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.AddressComboHolder;
import com.fenbetix.app.mibbrowser.BaseTablePanel;
import com.fenbetix.app.mibbrowser.SwitchPortPane;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CloseListener;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import org.jfree.data.time.Millisecond;

/**
 * Port View tab of one agent: a pie chart per port above five tabs of time series (bandwidth,
 * input and output utilisation, input and output error percentage), fed by a ChartUpdateThread.
 * The constructor only starts PortLoader, which reads the interfaces and then builds the charts.
 */
public class PortViewPane extends BaseTablePanel implements SessionContainer
{
	/**
	 * Static, so it is shared by every instance; it is set when a pane builds its charts and
	 * decides how the time series are labelled.
	 */
	public static boolean _isPortViewPane = false;

	// Pause button states; the text must match the commands ChartToolBar compares against.
	private static final String START_COMMAND = MibBrowserUtil.getString("Continue");
	private static final Icon START_ICON = MibBrowserUtil.getImage("continue.gif");
	private static final String STOP_COMMAND = MibBrowserUtil.getString("Pause Chart");
	private static final Icon STOP_ICON = MibBrowserUtil.getImage("pause.gif");

	private AgentProperties _agentProp;
	private ChartModel _collector;
	private JTabbedPane _tabPane;
	private ActionListener[] _monitorListeners;
	private ChartUpdateThread _updateThread;
	/**
	 * The DisplayFlags tabs in tab order; filled by createCharts and walked on every poll.
	 */
	private List _allPortPaneList = new ArrayList();

	/**
	 * @param monitorListeners one "Add Performance Monitor" listener per tab, or null for none
	 */
	public PortViewPane(AgentProperties agentProperties, ActionListener[] monitorListeners)
	{
		// A null array becomes empty, so the index check in PortViewTabListener disables the
		// monitor button for every tab instead of failing.
		_monitorListeners = monitorListeners == null ? new ActionListener[0] : monitorListeners;
		// Nothing else is set here: _agentProp, _collector, _tabPane and _updateThread stay null
		// until the static helpers below and createCharts fill them, so updateAllPieAndXYChartData
		// must not run before the charts exist.
		new PortLoader(this, agentProperties).start();
	}

	@Override
	protected String getAction()
	{
		return AddressComboHolder.PORTVIEW;
	}

	@Override
	protected AgentProperties getAgentProperties()
	{
		return _agentProp;
	}

	/**
	 * Builds the pies and the five chart tabs from the collector; the first tab starts updating
	 * and shows the pies.
	 */
	private void createCharts()
	{
		// Both flags are static, so building this pane switches them for every open pane; the last
		// pane built decides.
		_isPortViewPane = true;
		SwitchPortPane._isSwitchPortView = false;

		_tabPane = new JTabbedPane(SwingConstants.BOTTOM);
		ChartToolBar toolBar = new ChartToolBar(this, _tabPane, _monitorListeners);
		PortPieChartPanel portPie = new PortPieChartPanel(_collector);

		// All five tabs get the same checker map and collector, so one port check box and one data
		// source serve every tab.
		BandwidthUtilPane bandwidthPane = new BandwidthUtilPane(portPie.getChecker2ChartPaneMap(), _collector);
		_tabPane.addTab(MibBrowserUtil.getString("BandwidthUtilization", "Bandwidth Utilization"), bandwidthPane);
		_tabPane.addTab(MibBrowserUtil.getString("InputUtilization", "Input Utilization"),
				new InputUtilTimeSeriesPane(portPie.getChecker2ChartPaneMap(), _collector));
		_tabPane.addTab(MibBrowserUtil.getString("OutputUtilization", "Output Utilization"),
				new OutputUtilPane(portPie.getChecker2ChartPaneMap(), _collector));
		_tabPane.addTab(MibBrowserUtil.getString("InputErrorPercentage", "Input Error Percentage"),
				new InputErrorChartPane(portPie.getChecker2ChartPaneMap(), _collector));
		_tabPane.addTab(MibBrowserUtil.getString("OutputErrorPercentage", "Output Error Percentage"),
				new OutputErrorPercentPane(portPie.getChecker2ChartPaneMap(), _collector));

		List allTimeSeriesPanes = new ArrayList();
		for (int i = 0, len = _tabPane.getTabCount(); i < len; i++)
		{
			Component comp = _tabPane.getComponentAt(i);
			if (comp instanceof DisplayFlags)
			{
				_allPortPaneList.add(comp);
				allTimeSeriesPanes.addAll(((DisplayFlags) comp).getAllTimeSeiresPanes());
			}
		}
		// each port's check box adds or removes its series in every tab
		portPie.initPortPieChartListeners(allTimeSeriesPanes);

		// The listener is added before the selection is set, so every later tab switch goes
		// through it.
		PortViewTabListener tabListener = new PortViewTabListener(this, portPie, toolBar);
		_tabPane.addChangeListener(tabListener);
		_tabPane.setSelectedIndex(0);
		// setSelectedIndex(0) fires no change for the tab already selected
		tabListener.stateChanged(null);

		add(toolBar.getToolBar(), BorderLayout.NORTH);
		add(_tabPane, BorderLayout.CENTER);
	}

	/**
	 * One poll's data for an interface: the pie of the selected tab and the series of every tab
	 * that has been shown, unless that tab is paused.
	 */
	public void updateAllPieAndXYChartData(Integer ifIndex, Millisecond time)
	{
		// Read once so every pane in this poll is compared with the same tab.
		Component selected = _tabPane.getSelectedComponent();
		for (int i = 0, len = _allPortPaneList.size(); i < len; i++)
		{
			DisplayFlags pane = (DisplayFlags) _allPortPaneList.get(i);
			// A pane that is not started or is paused gets neither pie nor series data for this
			// poll.
			if (!pane.isStartUpdate() || pane.isWaiting())
			{
				continue;
			}
			if (pane == selected)
			{
				pane.updatePieDataset(ifIndex);
			}
			// Series go to every active tab and the pie only to the selected one, since only that
			// tab holds the shared pie panel.
			pane.updateTimeSeriesData(ifIndex, time);
		}
	}

	public void endUpdateThread()
	{
		// Null until startUpdateThread has run, so closing before then skips the thread.
		if (_updateThread != null)
		{
			_updateThread.endUpdate();
		}
	}

	@Override
	public void endAllSessions()
	{
		getCloseListener().closeOperation(null);
	}

	@Override
	public CloseListener getCloseListener()
	{
		// A new listener on every call; each holds only this pane, so any of them closes the same
		// thread and collector.
		return new WindowCloseListener(this);
	}

	// accessors used by the helper classes of this pane
	static ChartModel getCollector(PortViewPane pane)
	{
		return pane._collector;
	}

	/**
	 * The setters return what they store, so a caller can assign and use the value in one
	 * expression.
	 */
	static ChartModel setCollector(PortViewPane pane, ChartModel collector)
	{
		pane._collector = collector;
		return collector;
	}

	static AgentProperties getAgentProperties(PortViewPane pane)
	{
		return pane._agentProp;
	}

	static AgentProperties setAgentProperties(PortViewPane pane, AgentProperties agentProp)
	{
		pane._agentProp = agentProp;
		return agentProp;
	}

	static void showPortCharts(PortViewPane pane)
	{
		pane.createCharts();
	}

	static void startUpdateThread(PortViewPane pane, SnmpSession2 session, AgentProperties agentProp)
			throws Exception
	{
		// The thread is built from _collector as it is now, so setCollector must run before this.
		// Only the latest thread is kept for endUpdateThread.
		pane._updateThread = new ChartUpdateThread(pane, pane._collector, session, agentProp);
		pane._updateThread.start();
	}

	static JTabbedPane getTabPane(PortViewPane pane)
	{
		return pane._tabPane;
	}

	static ActionListener[] getMonitorListeners(PortViewPane pane)
	{
		return pane._monitorListeners;
	}

	static String getStartCommand()
	{
		return START_COMMAND;
	}

	static Icon getStartIcon()
	{
		return START_ICON;
	}

	static String getStopCommand()
	{
		return STOP_COMMAND;
	}

	static Icon getStopIcon()
	{
		return STOP_ICON;
	}
}
