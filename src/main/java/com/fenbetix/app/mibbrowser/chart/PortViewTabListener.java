/*
 * Reacts to tab changes in the port view. If the selected tab is a DisplayFlags, it moves the
 * shared pie component into that tab, refreshes each port's pie with that tab's metric, marks the
 * tab as updating, retitles the pie and sets the pause button to start or stop. It then rewires
 * the monitor button to the listener at the selected tab's index, or disables the button when no
 * listener exists for that index.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.ui.IconButton;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * TabChangeListener in main display pane,if the tab option selected different
 * time series chart ,the corresponding auxiliary add different time series
 * chart,and the control button listener will change correspondingly.
 * 
 */
class PortViewTabListener implements ChangeListener
{

  final PortPieChartPanel portPieComp;

  final ChartToolBar toolBar;

  final PortViewPane outer;

  PortViewTabListener(PortViewPane myWindow, PortPieChartPanel portPieComp, ChartToolBar toolBar)
  {
    this.outer = myWindow;
    this.portPieComp = portPieComp;
    this.toolBar = toolBar;
  }

    
  public void stateChanged(ChangeEvent e)
  {
    if ((PortViewPane.getTabPane(outer).getSelectedComponent() instanceof DisplayFlags))
    {
      DisplayFlags cp = (DisplayFlags) PortViewPane.getTabPane(outer).getSelectedComponent();
      List ifIndexList = PortViewPane.getCollector(outer).getIfIndex2CheckerMapKeys();

      // Adding the component to this tab takes it out of the previously selected tab, so one pie
      // panel serves all tabs.
      cp.addPortPieChartComponent(portPieComp);
      int n = ifIndexList.size();
      
      for (int i = 0; i < n; i++)
      {
        Integer ifIndex = (Integer) ifIndexList.get(i);

        // Ports that are unchecked, not mapped or down are skipped or cleared inside
        // updatePieDataset.
        cp.updatePieDataset(ifIndex);
      }

      cp.setUpdateStatus(true);

      portPieComp.setPortPieChartPaneTitle(cp.getTitle());

      // A waiting tab is paused, so the button offers the start command; otherwise it offers stop.
      if (cp.isWaiting())
      {
        toolBar.setToolBarButtonCommandAndIcon(toolBar.getPauseButton(),
                    PortViewPane.getStartCommand(), PortViewPane.getStartIcon());
      }
      else
      {
        toolBar.setToolBarButtonCommandAndIcon(toolBar.getPauseButton(),
                    PortViewPane.getStopCommand(), PortViewPane.getStopIcon());
      }
    }

    // change the listener of the monitor button to the one of the selected tab
    IconButton monitorToolButton2 = toolBar.getMonitorToolButton();

    if (monitorToolButton2 != null)
    {
      int index = PortViewPane.getTabPane(outer).getSelectedIndex();
      ActionListener[] listeners = monitorToolButton2.getActionListeners();
      int length = listeners.length;
      
      // With flag 0, every existing listener is removed; otherwise only the first one is.
      for (int i = 0; i < length; i++)
      {
        monitorToolButton2.removeActionListener(listeners[i]);
        if(DisplayFlags.flag != 0)
        {
          break;
        }
      }

      // The tab index selects a listener from getMonitorListeners. Tabs beyond that array leave
      // the button disabled and without a listener.
      if (index < PortViewPane.getMonitorListeners(outer).length)
      {
        monitorToolButton2.setEnabled(true);
        monitorToolButton2.addActionListener(PortViewPane.getMonitorListeners(outer)[index]);
      }
      else
      {
        monitorToolButton2.setEnabled(false);
      }
    }
  }
}
