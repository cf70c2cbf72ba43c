/*
 * Forwards both mouse-press and mouse-release events, with the PollTableView given to the
 * constructor, to PollTableView.invokeShowPopupMenu; no other mouse events are handled.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TablePopupListener extends MouseAdapter {
    final PollTableView this$0;

    TablePopupListener(PollTableView tablepop)
    {
        this$0 = tablepop;
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        PollTableView.invokeShowPopupMenu(this$0, e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        PollTableView.invokeShowPopupMenu(this$0, e);
    }
}
