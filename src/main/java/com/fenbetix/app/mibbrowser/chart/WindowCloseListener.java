package com.fenbetix.app.mibbrowser.chart;

import java.awt.event.MouseEvent;

/**
 * 监听关闭操作的侦听器
 */

class WindowCloseListener implements com.fenbetix.util.CloseListener
{

  final PortViewPane outer;

  WindowCloseListener(PortViewPane myWindow)
  {
    outer = myWindow;
  }

  public void closeOperation(MouseEvent e)
  {
    // The update thread is ended before the collector. A null collector is tolerated only when
    // flag is 0.
    outer.endUpdateThread();

    ChartModel collector = PortViewPane.getCollector(outer);

    if (DisplayFlags.flag == 0)
    {
      if (collector == null)
      {
        return;
      }
      collector = PortViewPane.getCollector(outer);
    }

    collector.endUpdate();
  }
}
