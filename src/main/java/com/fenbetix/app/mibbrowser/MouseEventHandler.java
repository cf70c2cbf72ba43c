/*
 * Mouse listener for one TableView that forwards both presses and releases to
 * TableView.handlePopupEvent together with that view.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseEventHandler extends MouseAdapter {
  final TableView tableView;

  MouseEventHandler(final TableView tableView) {
    this.tableView = tableView;
  }

  public void mousePressed(final MouseEvent event) {
    TableView.handlePopupEvent(this.tableView, event);
  }

  public void mouseReleased(final MouseEvent event) {
    TableView.handlePopupEvent(this.tableView, event);
  }
}
