/*
 * Keeps a set of interface charts current by looping in the background. On each round it asks the
 * ChartModel to refresh, re-applies the engine and user settings to the SNMP session, then pushes
 * the new values to every interface's chart on the pane it was built with. One constructor targets
 * a PortViewPane (pie and XY charts), the other a SwitchPortPane (XY charts only), and the unused
 * pane stays null. The loop repeats every configured interval until endUpdate is called.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.BrowserPanel;
import com.fenbetix.app.mibbrowser.SwitchPortPane;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.jfree.data.time.Millisecond;

public class ChartUpdateThread extends Thread
{
  private PortViewPane _portViewPane;
  private SwitchPortPane _switchPortPane;
  private ChartModel _collector;
  private boolean _isEnd = false;
  private List _ifIndexList;

  private SnmpSession2 _session;
  private AgentProperties _agentProp;

  public ChartUpdateThread(PortViewPane portViewPane,
                           ChartModel collector, SnmpSession2 session, AgentProperties agentProp)
          throws Exception
  {
    _portViewPane = portViewPane;
    _collector = collector;
    // The interface index list is captured once here, so every later round draws only these
    // interfaces.
    _ifIndexList = _collector.getIfIndex2CheckerMapKeys();

    _session = session;
    _agentProp = agentProp;
  }

  public ChartUpdateThread(SwitchPortPane switchPortPane,
                           ChartModel collector, SnmpSession2 session, AgentProperties agentProp)
          throws Exception
  {

    _switchPortPane = switchPortPane;
    _collector = collector;
    _ifIndexList = _collector.getIfIndex2CheckerMapKeys();

    _session = session;
    _agentProp = agentProp;
  }

  public void run()
  {
    while (!_isEnd)
    {
      try
      {

        // The timestamp is taken before the refresh, so all charts of one round share the moment
        // polling started.
        Millisecond time = new Millisecond(new Date());

        _collector.updateData();
        BrowserPanel.setEngineAndUsmUser(_session, _agentProp);

        updateChartData(time);

        // The interval is configured in seconds, so 5 becomes a 5000 ms sleep.
        sleep(PortUtilConfig.getPortUtilInterval() * 1000);
      }
      catch (IOException ie)
      {
        // A failed round is only logged, and the loop goes on to the next round.
        Logger2.error(ie.getMessage(), ie);
      }
      catch (InterruptedException e)
      {
        Logger2.error("update error", e);
      }
    }
  }

  private void updateChartData(Millisecond time)
  {
    for (int i = 0, size = _ifIndexList.size(); i < size; i++)
    {
      Integer oneIfIndex = (Integer) _ifIndexList.get(i);

      if (_portViewPane != null)
      {
        _portViewPane.updateAllPieAndXYChartData(oneIfIndex, time);
      }
      if (_switchPortPane != null)
      {
        _switchPortPane.updateXYChartData(oneIfIndex, time);
      }
    }
  }

  /**
   * The loop checks the flag only at the top, so it ends after any running update and sleep
   * finish.
   */
  public synchronized void endUpdate()
  {
    _isEnd = true;
  }

}
