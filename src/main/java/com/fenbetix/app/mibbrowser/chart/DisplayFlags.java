package com.fenbetix.app.mibbrowser.chart;

import com.ui.SplitPane;
import com.fenbetix.util.ComponentUtil;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.Millisecond;

/**
 * data monitor main display panel,Mainly include some check box and pie chart
 * panel,time series chart panel and control button panel.There are two
 * category:(1)pie chart and time series chart(2)time series chart only.
 * 
 */
public abstract class DisplayFlags extends JPanel
{
	// trigger
	private boolean _isUpdate = false;

	// a flag of waiting for operation
	private boolean _isWaiting = false;

	// the map used by clear data time
	private Map _checker2ChartPaneMap = new HashMap();

	private ChartModel _collector;// data collector

	private AbstractTimeSeriesPanel _portCurveTabPane;// time series chart pane

	private JPanel _pieChartAndButtonPane;

	/**
	 * Only this constructor creates _pieChartAndButtonPane and sets the
	 * ifIndex-to-BandwidthChartPane map used by the update and clear methods.
	 */
	public DisplayFlags(Map checker2ChartPaneMap,
			ChartModel collector)
	{
		super(new BorderLayout());
		// create top pane
		_checker2ChartPaneMap = checker2ChartPaneMap;

		_collector = collector;

		JPanel mainPane = getMainPane();

		add(mainPane, BorderLayout.CENTER);
	}

	/**
	 * Leaves the map empty, so updatePieDataset returns early. Leaves _pieChartAndButtonPane null,
	 * so addPortPieChartComponent must not be called.
	 */
	public DisplayFlags(ChartModel collector)
	{
		super(new BorderLayout());

		_collector = collector;

		JPanel mainPane = getPortPane();

		add(mainPane, BorderLayout.CENTER);
	}

	// category 2
	private JPanel getPortPane()
	{
		// getPortCurvePane runs inside this constructor, before the subclass constructor body, so
		// implementations must not read subclass fields.
		_portCurveTabPane = getPortCurvePane(_collector);

		return _portCurveTabPane;
	}

	// category 1
	private JPanel getMainPane()
	{
		SplitPane mainSplitPanel = new SplitPane(false);
		mainSplitPanel.setDividerSize(5);

		// create top pane,pie charts
		_pieChartAndButtonPane = new JPanel(new BorderLayout());

		_portCurveTabPane = getPortCurvePane(_collector);

		JPanel controlButtonPane = initPortButtonPane();
		// east--select button pane ,center--pie chart pane
		_pieChartAndButtonPane.add(controlButtonPane, BorderLayout.EAST);

		JScrollPane topScrollPane = new JScrollPane(_pieChartAndButtonPane);
		topScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		topScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// The pie area and the curve pane share the split in a 4 to 6 ratio.
		mainSplitPanel.addFirst(topScrollPane, 4.0F);
		mainSplitPanel.addLast(_portCurveTabPane, 6.0F);

		return mainSplitPanel;
	}

	/**
	 * add pie chart panel to display panel
	 * 
	 * @param pie
	 */
	protected void addPortPieChartComponent(JComponent pie)
	{
		// A component has one parent, so adding the shared pie panel here takes it off the tab it
		// was on before.
		_pieChartAndButtonPane.add(pie, BorderLayout.CENTER);
	}

	/**
	 * implement this method to product different time series chart
	 * 
	 * @param collector
	 */
	public abstract AbstractTimeSeriesPanel getPortCurvePane(
			ChartModel collector);

	/**
	 * clear all data,include all time series chart and all pie chart panel
	 */
	public void clearChartData()
	{
		for (Iterator it = _checker2ChartPaneMap.values().iterator(); it.hasNext();)
		{
			BandwidthChartPane child = (BandwidthChartPane) it.next();
			JFreeChart chart = child.getChart();
			PiePlot plot = (PiePlot) chart.getPlot();
			DefaultPieDataset datset = (DefaultPieDataset) plot.getDataset();

			// Holds the dataset's monitor while both sections are reset, so other code locking the
			// same dataset sees the pair change together.
			synchronized (datset)
			{
				resetPieChartDataset(child, datset, String.valueOf(0D));
			}
			if(DisplayFlags.flag != 0)
			{
				return;
			}
		}

		clearAllSeries();
	}

	/**
	 * reset the pie chart dataset and show the result text if the check box
	 * of the chart pane is selected
	 * 
	 * @param chartPane
	 * @param pieDataSet
	 * @param result
	 */
	public void resetPieChartDataset(BandwidthChartPane chartPane,
			DefaultPieDataset pieDataSet, String result)
	{
		// An empty dataset, cleared for a down port, stays empty so the "down" message remains.
		if (pieDataSet.getItemCount() > 0)
		{
			pieDataSet.setValue(BandwidthChartPane.PIECHART_USED_SECTION,
					new Double(0D));
			pieDataSet.setValue(BandwidthChartPane.PIECHART_UNUSED_SECTION,
					new Double(360D));
			if (chartPane.isCheckBoxSelected())
			{
				chartPane.setResultLabeText(result);

			}
		}
	}

	/**
	 * clear all time series chart data
	 */
	public void clearAllSeries()
	{
		_portCurveTabPane.clearAllTimeSeries();
	}

	/**
	 * new a panel which include select all or clear all button
	 * <p>
	 * 
	 * @return
	 */
	private JPanel initPortButtonPane()
	{
		FormLayout layout = new FormLayout(
				"FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(0.5),FILL:DEFAULT:NONE",
				"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE" 
			  + ",CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE"          // 组装两个按钮的panel
			  + ",CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE"
			  + ",CENTER:DEFAULT:NONE");

		JPanel buttonPane = new JPanel();

		buttonPane.setLayout(layout);

		JButton selectAllButton = new JButton(MibBrowserUtil.getString("SelectAll", "Select All"));

		selectAllButton.addActionListener(new SelectAllListener(this));

		JButton clearAllButton = new JButton(MibBrowserUtil.getString("ClearAll", "Clear All"));

		clearAllButton.addActionListener(new ClearAllListener(this));

		CellConstraints cc = new CellConstraints();
		buttonPane.add(selectAllButton, cc.xy(2, 2));
		buttonPane.add(clearAllButton, cc.xy(2, 4));

		int[] filledCols = { 1, 2, 3 };
		int[] filledRows = { 1, 2, 3, 4, 5, 6, 7 };
		ComponentUtil.addFillComponents(buttonPane, filledCols, filledRows);

		return buttonPane;
	}

	/**
	 * update all BandwidthChartPane status
	 * 
	 * @param child
	 * @param state
	 */
	private void modifyCheckBoxStatus(JComponent child,
			boolean state)
	{
		if (child != null)
		{
			// Walks the whole container tree. When flag is 0 it does not descend into a
			// BandwidthChartPane.
			for (int i = 0, count = child.getComponentCount(); i < count; i++)
			{
				Component component = child.getComponent(i);
				if (component instanceof JComponent)
				{
					if (component instanceof BandwidthChartPane)
					{
						((BandwidthChartPane) component).setCheckBoxStatus(state);
						if (DisplayFlags.flag != 0)
						{
							modifyCheckBoxStatus((JComponent) component, state);
						}
					}
					else
					{
						modifyCheckBoxStatus((JComponent) component, state);
					}
				}
			}
		}
	}

	// update data time
	/**
	 * update pie chart dataset,Before update data time,Need to determine
	 * whether the data is effective(the check box is selected!),if then update
	 * the pie chart dataset.
	 * 
	 * @param ifIndex
	 */
	public void updatePieDataset(Integer ifIndex)
	{
		if (!checkData(ifIndex))
			return;
		
		BandwidthChartPane chartPane = (BandwidthChartPane) _checker2ChartPaneMap.get(ifIndex);

		PiePlot plot = (PiePlot) chartPane.getChart().getPlot();

		// A result of -1 resets the pie. Otherwise it is a percentage: 25 gives Used 90 and Unused
		// 270 degrees.
		double intRetult = getResult(ifIndex);

		StringBuffer msgBuf = new StringBuffer();

		DefaultPieDataset pieDataset = (DefaultPieDataset) plot.getDataset();
		
		if (intRetult == -1)
		{
			resetPieChartDataset(chartPane, pieDataset, null);

			return;
		}

		pieDataset.setValue(BandwidthChartPane.PIECHART_USED_SECTION,
				360D * (intRetult / 100D));

		pieDataset.setValue(BandwidthChartPane.PIECHART_UNUSED_SECTION,
				360D - 360D * (intRetult / 100D));

		msgBuf.append(formatResult(intRetult)).append(" %");

		chartPane.setResultLabeText(msgBuf.toString());
	}

	/**
	 * Check if the check box of the specified index is selected first,If yes
	 * and the port is not down the data is effective.If the port is down the
	 * pie chart data is cleared.
	 * 
	 * @param ifIndex
	 * @return true if the checkbox of the specified index is selected and the
	 *         port is not down
	 */
	protected boolean checkData(Integer ifIndex)
	{
		// False for an unknown index or an unchecked box. A down port also gets its dataset
		// emptied so the no-data message shows.
		BandwidthChartPane chartPane = (BandwidthChartPane) _checker2ChartPaneMap.get(ifIndex);

		if (chartPane == null)
		{
			return false;
		}

		if (chartPane.isCheckBoxSelected())
		{
			boolean isDown = _collector.isDown(ifIndex);

			if (!isDown)
			{
				return true;
			}

			PiePlot plot = (PiePlot) chartPane.getChart().getPlot();

			if (plot != null)
			{
				plot.setNoDataMessage(MibBrowserUtil.getString("down"));
				chartPane.setResultLabeText(null);
				clearPieDatasetValue(plot);
			}

			return false;
		}
		else
		{
			return false;
		}
	}

	public void updateTimeSeriesData(Integer ifIndex, Millisecond time)
	{
		// Down ports and ports with a work error add no point. When flag is 0 the first
		// count of a port is skipped too.
		boolean down = _collector.isDown(ifIndex);

		if (down == true)
			return;

		if (!_collector.isWorkError(ifIndex))
		{
			if (DisplayFlags.flag == 0)
			{
				if (_collector.isFirstCount(ifIndex))
				{
					return;
				}
			}
			
			/** 取出更新value */			
			double intRetult = getResult(ifIndex);
			
			_portCurveTabPane.updateTimeSeriesDataset(ifIndex, time, intRetult);

		}
	}

	public List getAllTimeSeiresPanes()
	{
		return _portCurveTabPane.getAllTimeSeriesPanes();
	}

	private String formatResult(double result)
	{
		// For example, 150.7 gives "150" (truncated), 12.345 gives "12.3" and 3.14159 gives
		// "3.14".
		DecimalFormat format = new DecimalFormat("0.00");

     	if (result >= 100)
		{
			return String.valueOf((int) result);
		}
		else if (result >= 10)
		{
			format = new DecimalFormat("0.0");
		}

		return String.valueOf(format.format(result));
	}

	/**
	 * clear the pie chart data of specified plot
	 * <p>
	 * 
	 * @param plot
	 */
	private void clearPieDatasetValue(PiePlot plot)
	{
		DefaultPieDataset pieDataset = (DefaultPieDataset) plot.getDataset();
		List keys = pieDataset.getKeys();

		for (Iterator it = keys.iterator(); it.hasNext();)
		{
			Object key = it.next();
			if(DisplayFlags.flag == 0)
			{
				// Removes a key only if it is still present.
				if (pieDataset.getIndex((Comparable) key) != -1)
				{
					pieDataset.remove((Comparable) key);
				}
			}
			else
			{
				pieDataset.remove((Comparable) key);
			}
			
			if(DisplayFlags.flag != 0)
			{
				break;
			}
		}
	}

	/**
	 * A percentage for the port, or -1 when there is no value to show.
	 */
	protected abstract double getResult(Integer ifIndex);

	/**
	 * get pie chart title text
	 * <p>
	 * 
	 * @return title
	 */
	protected abstract String getTitle();

	/**
	 * set waiting status
	 * <p>
	 * 
	 * @param state
	 */
	public void setWaitStatus(boolean state)
	{
		// Only stored here; PortViewTabListener reads it to choose the pause button's command and
		// icon.
		_isWaiting = state;
	}

	/**
	 * 
	 * @return the waiting status
	 */
	public boolean isWaiting()
	{
		return _isWaiting;
	}

	/**
	 * set update status
	 * <p>
	 * 
	 * @param state
	 */
	public void setUpdateStatus(boolean state)
	{
		_isUpdate = state;
	}

	/**
	 * 
	 * @return the update status
	 */
	public boolean isStartUpdate()
	{
		return _isUpdate;
	}

	
	/**
	 * Static, so one value is shared by every display pane and listener that tests it.
	 */
	public static int flag;
	
	/**
	 * Package-level access point so the button listeners can reach the private
	 * modifyCheckBoxStatus.
	 */
	static void applyCheckBoxStatus(DisplayFlags displayFlags,JComponent component, boolean flag)
	{
		displayFlags.modifyCheckBoxStatus(component,flag);
	}
}
