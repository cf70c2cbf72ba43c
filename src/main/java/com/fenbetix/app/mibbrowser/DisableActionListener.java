/*
 * Action handler bound to one GraphPane; each time it fires it calls GraphPane.setRowsVisible2
 * with Boolean.FALSE for that pane.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableActionListener implements ActionListener {
  final GraphPane graphPane;

  DisableActionListener(final GraphPane graphPane) {
    this.graphPane = graphPane;
  }

  public void actionPerformed(final ActionEvent event) {
    GraphPane.setRowsVisible2(this.graphPane, Boolean.FALSE);
  }
}
