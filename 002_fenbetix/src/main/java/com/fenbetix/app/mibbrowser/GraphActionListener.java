package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GraphActionListener implements ActionListener
{
    GraphActionListener() {
    }

    public void actionPerformed(ActionEvent e)
    {
        // Graph mode must be set before the action runs, so the request is handled as a graph.
        BookmarkState.setGraphMode(true);
        BrowserPanel.goAction(AddressComboHolder.GRAPH);
    }
}
