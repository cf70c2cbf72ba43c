/*
 * Viewport for tabs owned by a CustomTabbedPaneUI; it repaints its whole view on each scroll
 * (simple scroll mode).
 */
package com.fenbetix.util;

import javax.swing.JViewport;
import javax.swing.plaf.UIResource;

class TabViewport extends JViewport implements UIResource {
    final CustomTabbedPaneUI owner;

    public TabViewport(CustomTabbedPaneUI owner) {
        this.owner = owner;
        setScrollMode(0);
    }
}
