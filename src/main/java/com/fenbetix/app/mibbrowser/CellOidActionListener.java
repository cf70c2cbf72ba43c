/*
 * Turns a click on a poll-table cell into a browser action. Unless debugMode is set, a null OID
 * does nothing; otherwise the OID is added to and selected in the shared OID combo, and the GRAPH
 * action runs.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CellOidActionListener implements ActionListener{

  final String cellOid;
  final PollTableView view;

  CellOidActionListener(PollTableView p_view, String p_cellOid){
    view = p_view;
    cellOid = p_cellOid;
  }

  @Override
  public void actionPerformed(ActionEvent p_actionEvent) {
    String goActionName = cellOid;
    // With debugMode set, the combo is left alone and the OID string itself is passed to goAction
    // as the action name.
    if(!ObfuscationFlags.debugMode) {
      if (cellOid == null)
        return;

      AddressComboHolder.getOIDCombo().addItem(cellOid);
      AddressComboHolder.getOIDCombo().setSelectedItem(cellOid);
      goActionName = AddressComboHolder.GRAPH;
    }

    BrowserPanel.goAction(goActionName);
  }
}
