/*
 * Action that scrolls a tabbed pane whose UI is a CustomTabbedPaneUI: to the right when the tabs
 * sit at the top or bottom, and downward otherwise.
 */
package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class TabScrollAction extends AbstractAction {
    public void actionPerformed(ActionEvent actionEvent) {
        boolean flag = MibBrowserUtil.controlFlag;
        JTabbedPane jTabbedPane = (JTabbedPane) actionEvent.getSource();
        CustomTabbedPaneUI ui = (CustomTabbedPaneUI) jTabbedPane.getUI();
        int placement = jTabbedPane.getTabPlacement();
        // Placements 1 and 3 are JTabbedPane.TOP and BOTTOM.
        if ((flag) || ((placement != 1) && (placement != 3))) {
            CustomTabbedPaneUI.scrollDown(ui, 5);
            return;
        }
        CustomTabbedPaneUI.scrollRight(ui, 3);
    }
}
