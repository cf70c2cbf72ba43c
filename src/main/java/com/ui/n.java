package com.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ends the application when its StatusBarFrame is closed.
 */
class n extends WindowAdapter {
    final StatusBarFrame owner;

    n(StatusBarFrame owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        owner.dispose();
        System.exit(0);
    }
}
