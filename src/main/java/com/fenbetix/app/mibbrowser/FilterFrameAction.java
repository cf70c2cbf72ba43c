/*
 * Shows the trap receiver's filter frame. It prepares the frame through showFilterFrame, centres
 * it over the main frame, and only then makes it visible. Any exception is logged rather than
 * passed up to the event handler that called it.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.ui.FrameUtil;
import com.fenbetix.util.Logger2;

final class FilterFrameAction
		implements ActionListener
{

    FilterFrameAction()
    {
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        try
        {
            TrapReceiverPanel.getFilterFrame().showFilterFrame();
            FrameUtil.centerOnFrame(MainFrame.getFrame(), TrapReceiverPanel.getFilterFrame());
            TrapReceiverPanel.getFilterFrame().setVisible(true);
        }
        catch(Exception exception)
        {
            Logger2.error(exception);
        }
    }
}
