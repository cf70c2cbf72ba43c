package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

/**
 * Action that forwards to the UI of the source tabbed pane
 *  
 */
class TabbedPaneAction2 extends AbstractAction
{
    private TabbedPaneAction2()
    {

    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        // The source must be a JTabbedPane whose UI is a CustomTabbedPaneUI, or a cast throws.
        JTabbedPane curTabbedPane = (JTabbedPane) e.getSource();

        ((CustomTabbedPaneUI)curTabbedPane.getUI()).performTabAction();
    }

}
