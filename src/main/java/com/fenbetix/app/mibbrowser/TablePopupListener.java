package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TablePopupListener extends MouseAdapter {
    final TableView2 this$0;

    TablePopupListener(TableView2 tablepop)
    {
        this$0 = tablepop;
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        TableView2.invokeShowPopupMenu(this$0, e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        TableView2.invokeShowPopupMenu(this$0, e);
    }
}
