/*
 * Scrolls a tabbed pane's tabs backward one step through its CustomTabbedPaneUI scroller. The
 * action can be fired by the JTabbedPane itself or by a BaseArrowButton placed inside it. Both
 * paths cast the pane's UI to CustomTabbedPaneUI.
 */
package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class TabScrollBackAction extends AbstractAction
{
    public void actionPerformed(ActionEvent e)
    {
        {
            Object s = e.getSource();

            if (s instanceof JTabbedPane)
            {
                JTabbedPane tb = (JTabbedPane) s;
                CustomTabbedPaneUI ui = (CustomTabbedPaneUI) tb.getUI();
                ui.tabScroller.scrollBackward(tb.getTabPlacement());
                return;
            }

            {
                if (s instanceof BaseArrowButton)
                    ;
                else
                    return;
            }

            // The button's direct parent must be the tabbed pane for this cast to hold.
            JTabbedPane tb = (JTabbedPane) ((BaseArrowButton) s).getParent();
            CustomTabbedPaneUI ui = (CustomTabbedPaneUI) tb.getUI();
            ui.tabScroller.scrollBackward(tb.getTabPlacement());
        }
    }
}
