/*
 * Turns any action from its bound control into BrowserPanel.goAction with the "Table View"
 * command, ignoring the event itself.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package com.fenbetix.app.mibbrowser:
//            BrowserPanel

final class TableViewListener
    implements ActionListener
{

    TableViewListener()
    {
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        BrowserPanel.goAction("Table View");
    }
}
