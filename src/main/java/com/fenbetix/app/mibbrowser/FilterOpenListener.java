/*
 * Opens the trap filter window held by TrapReceiverPanel. It calls showFilterFrame first, then
 * centers the window on the main frame, then makes it visible. Any exception on the way is logged
 * rather than passed on to the event thread.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;
import com.ui.FrameUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterOpenListener implements ActionListener
{
    final TrapReceiverPanel container;

    FilterOpenListener(TrapReceiverPanel container) {
        this.container = container;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            TrapReceiverPanel.getFilterWindow().showFilterFrame();
            FrameUtil.centerOnFrame(MainFrame.getFrame(), TrapReceiverPanel.getFilterWindow());
            TrapReceiverPanel.getFilterWindow().setVisible(true);
        } catch (Exception ex) {
            Logger2.error(ex);
        }
    }
}
