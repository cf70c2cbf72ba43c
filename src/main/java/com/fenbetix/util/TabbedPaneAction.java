/*
 * Swing action that, when a JTabbedPane fires it, runs action code 7 on the pane's
 * CustomTabbedPaneUI. Instances are created through the constructor that takes a token.
 */
package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class TabbedPaneAction extends AbstractAction {
    private TabbedPaneAction() {
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        JTabbedPane tabPane = (JTabbedPane)evt.getSource();
        CustomTabbedPaneUI ui = (CustomTabbedPaneUI)tabPane.getUI();
        CustomTabbedPaneUI.runAction(ui, 7);
    }

    TabbedPaneAction(AccessorToken token) {
        this();
    }

}
