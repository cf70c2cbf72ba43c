/*
 * Drops the graph pane's data when its close control is clicked.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseEvent;

import com.fenbetix.util.CloseListener;

class GraphPaneCloseListener implements CloseListener {
    final GraphPane pane;

    GraphPaneCloseListener(GraphPane graphPane) {
        this.pane = graphPane;
    }

    public void closeOperation(MouseEvent event) {
        this.pane.removeData();
    }
}
