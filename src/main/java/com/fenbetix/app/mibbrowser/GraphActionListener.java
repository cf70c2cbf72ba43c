package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GraphActionListener implements ActionListener
{
    GraphActionListener() {
    }

    public void actionPerformed(ActionEvent e)
    {
        // The result-table flag is set before the action runs, so getOidObject takes the selected
        // result rows or the typed OID rather than a tree selection.
        ActionHelper.setResultTableFlag(true);
        BrowserPanel.goAction(AddressComboHolder.GRAPH);
    }
}
