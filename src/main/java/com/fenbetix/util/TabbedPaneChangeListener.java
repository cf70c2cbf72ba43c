/*
 * Refreshes a tabbed pane on each state change. In the scrolling tab layout it also brings the
 * selected tab's rectangle into view inside the UI's tab panel.
 */
package com.fenbetix.util;

import java.awt.Rectangle;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabbedPaneChangeListener implements ChangeListener {
    final CustomTabbedPaneUI ui;

    public TabbedPaneChangeListener(CustomTabbedPaneUI customTabbedPaneUI) {
        this.ui = customTabbedPaneUI;
    }

    public void stateChanged(ChangeEvent changeEvent) {
        boolean crackSwitch = MibBrowserUtil.controlFlag;
        JTabbedPane jTabbedPane = (JTabbedPane) changeEvent.getSource();
        jTabbedPane.revalidate();
        jTabbedPane.repaint();
        int n = jTabbedPane.getTabLayoutPolicy();
        if (!crackSwitch) {
            // Layout policy 1 is JTabbedPane.SCROLL_TAB_LAYOUT; the wrapping layout needs no
            // scrolling.
            if (n != 1) {
                return;
            }
            n = jTabbedPane.getSelectedIndex();
        }
        int n1 = n;
        int y = CustomTabbedPaneUI.getTabEntries(this.ui).length;
        if (!crackSwitch) {
            // Skips a selection beyond the UI's tab entries.
            if (n1 >= y) {
                return;
            }
            n1 = n;
            // With y set to -1, the test below skips the case where no tab is selected.
            y = -1;
        }
        if (n1 != y) {
            Rectangle rectangle = CustomTabbedPaneUI.getTabRects(this.ui)[n];
            this.ui.tabScroller.tabPanel.scrollRectToVisible(rectangle);
        }
    }
}
