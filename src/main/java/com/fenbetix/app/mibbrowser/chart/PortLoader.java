/*
 * Loads port charts on a background thread. It opens an SNMP session from the pane's agent
 * properties and builds a ChartModel from it. When data is available, it shows the charts and
 * starts the periodic update thread on the same session. A wait cursor is shown while loading
 * runs.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.MibUtils;
import com.fenbetix.snmp.SnmpException;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.Logger2;

import java.awt.Cursor;
import java.io.IOException;

class PortLoader extends Thread
{
  private final PortViewPane portViewPane;

  public PortLoader(final PortViewPane portViewPane, AgentProperties agentProperties)
  {
    super();
    this.portViewPane = portViewPane;
    // The properties are stored on the pane before run, because the session is built from them.
    PortViewPane.setAgentProperties(portViewPane, agentProperties);
  }

  public void run()
  {
    portViewPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try
    {
      SnmpSession2 deviceSession = MibUtils.createSnmpSession(0, 10, PortViewPane.getAgentProperties(portViewPane));
      final ChartModel collector = new ChartModel(deviceSession);
      PortViewPane.setCollector(portViewPane, collector);
      // Error code 2 shows the no-data message and returns before any charts or update thread
      // start.
      if (2 == PortViewPane.getCollector(portViewPane).getErrorCode())
      {
        {
          MibBrowserUtil.showErrorMessage(portViewPane, MibBrowserUtil.NO_DATA_AVAILABLE);
          return;
        }
      }

      PortViewPane.showPortCharts(portViewPane);
      PortViewPane.startUpdateThread(portViewPane, deviceSession, PortViewPane.getAgentProperties(portViewPane));

    }
    catch (SnmpException e)
    {
      MibBrowserUtil.showErrorMessage(portViewPane, MibBrowserUtil.CONNECT_ERROR_MSG);
    }
    catch (IOException e)
    {
      MibBrowserUtil.showErrorMessage(portViewPane, MibBrowserUtil.CONNECT_ERROR_MSG);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Logger2.error(e);
    }
    finally
    {
      // Runs on every exit, including the no-data return, so the cursor is always restored.
      portViewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      portViewPane.revalidate();
    }
  }

}
