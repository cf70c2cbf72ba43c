/*
 * Menu action that ignores its event and calls the static BrowserPanel.findResultTable.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FindResultTableMenuListener implements ActionListener
{

    FindResultTableMenuListener()
    {
        super();
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        BrowserPanel.findResultTable();
    }
}
