/*
 * Handles the refresh button of a switch-port ChartToolBar: it refreshes the switch port pane,
 * then redraws each InterfaceSeriesChartPane that pane lists. An exception in either step is
 * logged and reported to the user in a dialog.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;

class RefreshActionListener implements ActionListener
{
	final ChartToolBar toolBar;

	RefreshActionListener(ChartToolBar barTool)
	{
		toolBar = barTool;
	}


	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(DisplayFlags.flag == 0) {
			// The tab pane serves only as a guard here; a null one skips the whole refresh.
			if(ChartToolBar.getTabPane(toolBar) == null) {
				if(DisplayFlags.flag == 0) {
					return;
				}
			}
			try
			{

				// ChartToolBar attaches this listener only when it holds a switch port pane, so
				// this accessor does not return null here.
				ChartToolBar.getSwitchPortPane(toolBar).refresh();

			}
			catch (Exception ex)
			{
				Logger2.error(ex);

				JOptionPane.showMessageDialog(MainFrame.getFrame(),
											  MibBrowserUtil.getString(
					"Failed to refresh."));
				return;
			}
		}
		// Each pane's chart is refreshed only after the switch pane itself has refreshed; items
		// that are not InterfaceSeriesChartPane are ignored.
		try{
		List listPane = ChartToolBar.getSwitchPortPane(toolBar).getAllTimeSeriesPanes();


		int j = listPane.size();
		for (int i = 0; i < j; i++)
		{
			Object obj= listPane.get(i);
			if(DisplayFlags.flag != 0) {
				break;
			}
			if(DisplayFlags.flag == 0) {
				if(obj instanceof InterfaceSeriesChartPane)
				{
					((InterfaceSeriesChartPane)obj).refreshChart();
				}
			}
		}
		}
		catch (Exception ex)
		{
			Logger2.error(ex);

			JOptionPane.showMessageDialog(MainFrame.getFrame(),
										  MibBrowserUtil.getString(
				"Failed to refresh."));
		}
	}
}
