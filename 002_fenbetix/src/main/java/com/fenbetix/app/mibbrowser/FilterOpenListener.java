package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;
import com.ui.FrameUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterOpenListener implements ActionListener
{
    final TableViewContainer container;

    FilterOpenListener(TableViewContainer container) {
        this.container = container;
    }

    public void actionPerformed(ActionEvent e) {
        // Any failure while showing the filter window is logged, not passed on to Swing.
        try {
            TableViewContainer.getFilterWindow().showFilterFrame();
            FrameUtil.centerOnFrame(MainFrame.getFrame(), TableViewContainer.getFilterWindow());
            TableViewContainer.getFilterWindow().setVisible(true);
        } catch (Exception ex) {
            Logger2.error(ex);
        }
    }
}
