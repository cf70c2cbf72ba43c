/*
 * Keeps a static list of open graph panes, shared by all instances, and decides how a graph
 * request is handled. When panes are already open and showDialog is true, openSelectDialog shows a
 * CheckBoxPanel centered on the main frame and loads nothing itself. Otherwise a GraphPaneLoader
 * for the shared address combo runs on a new thread, or on the caller's thread when startThread is
 * false.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.ui.FrameUtil;

import java.util.ArrayList;
import java.util.List;

class GraphPaneManager {
  
  private static List _graphPanes = new ArrayList();

  public GraphPaneManager() {
  }

  public static List getGraphPanes() {
    return _graphPanes;
  }

  public void openSelectDialog(AgentProperties agentProp, List diffVarsList, boolean showDialog, boolean startThread) {
    boolean debug = ObfuscationFlags.debugMode;
    int size = _graphPanes.size();
    if (!debug) {
      if (size > 0) {
        if (showDialog) {
          CheckBoxPanel gpList = new CheckBoxPanel(MainFrame.getFrame(), MainFrame.isDialog(), agentProp, diffVarsList);
          FrameUtil.centerOnFrame(MainFrame.getFrame(), gpList);
          gpList.setVisible(true);
          if (!debug) {
            return;
          }
        }
      }
    }

    // load in a new thread, or in the calling thread otherwise
    if (!debug && startThread) {
      Thread loader = new GraphPaneLoader(AddressComboHolder.getAddressCombo(), agentProp, diffVarsList);
      loader.start();
      if (!debug) {
        return;
      }
    }

    Thread loader = new GraphPaneLoader(AddressComboHolder.getAddressCombo(), agentProp, diffVarsList);
    // run is called instead of start, so the caller blocks until loading ends.
    loader.run();
  }

  public static void removeGraphPane(GraphPane gp) {
    _graphPanes.remove(gp);
  }
}
