/*
 * Passes mouse motion over a tabbed pane on to its CustomTabbedPaneUI. It marks whether the
 * pointer is being dragged, then updates hover from the pointer position. Both handlers do nothing
 * while the UI's action popup menu is visible.
 */
package com.fenbetix.util;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class TabMouseMotionListener implements MouseMotionListener {
    final CustomTabbedPaneUI owner;

    TabMouseMotionListener(CustomTabbedPaneUI owner) {
        this.owner = owner;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (owner.actionPopupMenu.isVisible()) {
            return;
        }
        CustomTabbedPaneUI.setDragging(owner, false);
        CustomTabbedPaneUI.updateHover(owner, e.getX(), e.getY());
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (owner.actionPopupMenu.isVisible()) {
            return;
        }
        CustomTabbedPaneUI.setDragging(owner, true);
        CustomTabbedPaneUI.updateHover(owner, e.getX(), e.getY());
    }

}
