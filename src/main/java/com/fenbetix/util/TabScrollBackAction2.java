/*
 * Action that scrolls a CustomTabbedPaneUI tab area back: to the left for top or bottom placement
 * (values 1 and 3), and upward for left or right placement.
 */
package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class TabScrollBackAction2 extends AbstractAction {
    public void actionPerformed(ActionEvent actionEvent) {
        boolean flag = MibBrowserUtil.controlFlag;
        JTabbedPane jTabbedPane = (JTabbedPane) actionEvent.getSource();
        CustomTabbedPaneUI ui = (CustomTabbedPaneUI) jTabbedPane.getUI();
        int i = jTabbedPane.getTabPlacement();
        if ((flag) || ((i != 1) && (i != 3))) {
            CustomTabbedPaneUI.scrollUp(ui, 1);
            return;
        }
        CustomTabbedPaneUI.scrollLeft(ui, 7);
    }
}
