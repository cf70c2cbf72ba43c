package com.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the garbage bin of a StatusBar runs the garbage collector and shows the new use.
 */
class l extends MouseAdapter {
    final StatusBar owner;

    l(StatusBar owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent e) {
        System.gc();
        StatusBar.refreshJVMInfo(owner);
    }
}
