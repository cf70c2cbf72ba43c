/*
 * Restores a tab that was pulled out into its own frame. When that frame is closed, the frame is
 * disposed and the component is inserted back as a tab with its stored title, icon, tooltip and
 * border, then selected.
 */
package com.fenbetix.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.border.Border;

class TabRestoreListener extends WindowAdapter {
    final JFrame frame;
    final String title;
    final Icon icon;
    final JComponent component;
    final String toolTip;
    final int tabIndex;
    final Border border;
    final TabCloseNotifier tabCloseNotifier;

    TabRestoreListener(TabCloseNotifier notifier, JFrame fram, String str,
        Icon tabIcon, JComponent comp, String tip, int i, Border br) {
        this.tabCloseNotifier = notifier;
        this.frame = fram;
        this.title = str;
        this.icon = tabIcon;
        this.component = comp;
        this.toolTip = tip;
        this.tabIndex = i;
        this.border = br;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        this.frame.dispose();
        // The stored index is capped at the current tab count, so if tabs were removed meanwhile
        // the tab goes at the end. For example, index 5 with 3 tabs inserts at 3.
        this.tabCloseNotifier.insertTab(this.title, this.icon, this.component, this.toolTip, Math.min(this.tabIndex, this.tabCloseNotifier.getTabCount()));
        this.component.setBorder(this.border);
        this.tabCloseNotifier.setSelectedComponent(this.component);
    }
}
