/*
 * Listens for tab changes on a SwitchPortPane's tabbed pane. When the newly selected tab is a
 * DisplayFlags component, it calls setUpdateStatus(true) on it. Tabs of any other type are left
 * alone.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.chart.DisplayFlags;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {
    final SwitchPortPane switchPane;

    TabChangeListener(SwitchPortPane switchPane) {
        this.switchPane = switchPane;
    }

    public void stateChanged(ChangeEvent e) {
        boolean bl = ObfuscationFlags.debugMode;
        Component selected = SwitchPortPane.getTabPane(switchPane)
                .getSelectedComponent();
        // The instanceof test guards the cast, which fetches the selected component again rather
        // than reusing selected.
        if (bl || (selected instanceof DisplayFlags))
            ((DisplayFlags) SwitchPortPane.getTabPane(switchPane)
                    .getSelectedComponent()).setUpdateStatus(true);
    }
}
