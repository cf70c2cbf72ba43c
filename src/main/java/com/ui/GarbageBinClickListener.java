package com.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the garbage bin of a StatusBar runs the garbage collector and shows the new use.
 */
class GarbageBinClickListener extends MouseAdapter {
    final StatusBar owner;

    GarbageBinClickListener(StatusBar owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent e) {
        System.gc();
        StatusBar.refreshJVMInfo(owner);
    }
}
